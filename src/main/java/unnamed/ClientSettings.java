package unnamed;

import java.math.BigInteger;

/**
 * The client's settings, each a system property with a plain default: where the world list is
 * loaded from (client.worldListUrl), the cache folder's namespace and variant
 * (client.cacheNamespace, client.cacheVariant), the login key's modulus in hex
 * (client.rsaModulus) and the world to log in to (client.world, the first listed when unset).
 */
public class ClientSettings {
	static String worldListUrl = System.getProperty("client.worldListUrl", "http://localhost:8080/worldlist.ws");
	static String cacheNamespace = System.getProperty("client.cacheNamespace", "main");
	static String cacheVariant = System.getProperty("client.cacheVariant", "live");
	/**
	 * The default key is printed in base 16 and parsed in base 16; a value that is not hex fails
	 * class initialisation.
	 */
	static BigInteger rsaModulus = new BigInteger(System.getProperty("client.rsaModulus", RsaKeys.MODULUS.toString(16)), 16);
	/**
	 * -1 when unset or not a number, since Integer.getInteger returns the default then.
	 */
	static int world = Integer.getInteger("client.world", -1);
}
