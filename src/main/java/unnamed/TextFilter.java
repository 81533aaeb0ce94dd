package unnamed;

/**
 * The case rules of chat text: a capital letter starts the text and each sentence, every other
 * letter is lower case.
 */
public class TextFilter {

	static String filter(String text, int guard) {
		char[] chars = text.toCharArray();
		boolean sentenceStart = true;
		// Only '.', '!' and '?' start a sentence; digits and spaces leave the state alone. "hi. 2
		// you" gives "Hi. 2 You".
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			if (Character.isLetter(c)) {
				chars[i] = sentenceStart ? Character.toUpperCase(c) : Character.toLowerCase(c);
				sentenceStart = false;
			} else if (c == '.' || c == '!' || c == '?') {
				sentenceStart = true;
			}
		}
		return new String(chars);
	}
}
