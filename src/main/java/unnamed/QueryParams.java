/*
 * Builds a URL query string from a map of String keys and values, encoding each with URLEncoder in
 * UTF-8, and returns it as UTF-8 bytes through the Encodable methods. Each builder joins encoded
 * key=value pairs with a trailing &, then drops the last & and prefixes ? when at least one pair
 * exists; an empty map gives an empty string. Pairs appear in the map's iteration order. The Label
 * accessors return null.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class QueryParams
   implements Encodable
{
   static int[] sharedTable;
   /**
    * Keys and values are cast to String while the query is built, so other types throw
    * ClassCastException. The map is held by reference, not copied, so later changes appear in
    * later output.
    */
   final Map params;
   public static final int DEFAULT_COUNT = 5;

   @Override
   public Label getLabel(byte flag) {
      try {
         return null;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ua.ac(" + ')');
      }
   }

   /**
    * Example: the pairs q -> "a b" and n -> "1", in that order, give ?q=a+b&n=1, because
    * URLEncoder writes a space as + and encodes reserved characters such as & as %26.
    */
   public static String queryStringOf(QueryParams query) throws UnsupportedEncodingException {
      if (query == null) {
         query.getPayload();
      }

      StringBuilder builder = new StringBuilder();

      for (Map.Entry entry : (Set<Map.Entry>) query.params.entrySet()) {
         String key = (String) entry.getKey();
         String value = (String) entry.getValue();
         builder.append(URLEncoder.encode(key, "UTF-8")).append("=")
            .append(URLEncoder.encode(value, "UTF-8"))
            .append("&");
      }

      // The builder is empty only when the map is empty. Otherwise its last character is the
      // trailing & that deleteCharAt removes.
      if (builder.length() == 0) {
         return "";
      } else {
         builder.deleteCharAt(builder.length() - 1);
         builder.insert(0, "?");
         return builder.toString();
      }
   }

   /**
    * Identical to queryStringOf.
    */
   public static String formatQuery(QueryParams query) throws UnsupportedEncodingException {
      if (query == null) {
         query.getPayload();
      }

      StringBuilder builder = new StringBuilder();

      for (Map.Entry entry : (Set<Map.Entry>) query.params.entrySet()) {
         String key = (String) entry.getKey();
         String value = (String) entry.getValue();
         builder.append(URLEncoder.encode(key, "UTF-8")).append("=")
            .append(URLEncoder.encode(value, "UTF-8"))
            .append("&");
      }

      if (builder.length() == 0) {
         return "";
      } else {
         builder.deleteCharAt(builder.length() - 1);
         builder.insert(0, "?");
         return builder.toString();
      }
   }

   public QueryParams(Map params) {
      this.params = params;
   }

   @Override
   public byte[] toBytes(int mode) throws UnsupportedEncodingException {
      try {
         return queryString(this, 529188051).getBytes("UTF-8");
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ua.ax(" + ')');
      }
   }

   @Override
   public byte[] toUtf8Bytes() throws UnsupportedEncodingException {
      return queryString(this, -1950898531).getBytes("UTF-8");
   }

   /**
    * Same algorithm as queryStringOf. Guard 1019069829 makes it throw whether the map is empty or
    * not, and the exception comes out wrapped.
    */
   public static String queryString(QueryParams query, int guard) throws UnsupportedEncodingException {
      if (query == null) {
         query.toQueryString(guard);
      }

      try {
         StringBuilder builder = new StringBuilder();
         Iterator iterator = query.params.entrySet().iterator();

         while (iterator.hasNext()) {
            if (guard == 1019069829) {
               throw new IllegalStateException();
            }

            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            builder.append(URLEncoder.encode(key, "UTF-8"))
               .append("=")
               .append(URLEncoder.encode(value, "UTF-8"))
               .append("&");
         }

         if (builder.length() == 0) {
            if (guard == 1019069829) {
               throw new IllegalStateException();
            }

            return "";
         } else {
            builder.deleteCharAt(builder.length() - 1);
            builder.insert(0, "?");
            return builder.toString();
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ua.ad(" + ')');
      }
   }

   /**
    * Instance form of queryString with the same guard rule. It declares no checked exception:
    * anything thrown, including URLEncoder's UnsupportedEncodingException, is rethrown unchanged
    * through sneakyThrow.
    */
   public String toQueryString(int guard) {
      try {
         try {
            StringBuilder builder = new StringBuilder();
            Iterator iterator = this.params.entrySet().iterator();

            while (iterator.hasNext()) {
               if (guard == 1019069829) {
                  throw new IllegalStateException();
               }

               Map.Entry entry = (Map.Entry) iterator.next();
               String key = (String) entry.getKey();
               String value = (String) entry.getValue();
               builder.append(URLEncoder.encode(key, "UTF-8"))
                  .append("=")
                  .append(URLEncoder.encode(value, "UTF-8"))
                  .append("&");
            }

            if (builder.length() == 0) {
               if (guard == 1019069829) {
                  throw new IllegalStateException();
               }

               return "";
            } else {
               builder.deleteCharAt(builder.length() - 1);
               builder.insert(0, "?");
               return builder.toString();
            }
         } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ua.ad(" + ')');
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public Label getHeaders() {
      return null;
   }

   @Override
   public Label getPayload() {
      return null;
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
