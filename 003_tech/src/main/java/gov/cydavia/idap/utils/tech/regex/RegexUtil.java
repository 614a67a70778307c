package gov.cydavia.idap.utils.tech.regex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper Utilities for RegEx use.
 * <pre>
 * General usage:
 * {@code
 * // sample use case:
 * Pattern patternStringsPrivateStaticFinal =
 *    Pattern.compile("(?i).*(private|protected)\\s+.+?\\s+(static\\s+final|static|final|volatile).+?;.*?");
 *
 * ...
 * // May want to match only certain base classes and extract them?
 * Pattern patternBaseData =
 *     // if it extends TableViewSample, be sure to break out the superclass group
 *     Pattern.compile("(?i).*CLASS\\s+(.*?)(\\s+EXTENDS\\s+(.*?))?\\s+IMPLEMENTS\\s+IBaseData.*");
 * ...
 * 
 * boolean isRegexMatchPresent(String input, String patternStr) {
 *   boolean found = false;
 *   String result = getRegexMatch(input, patternStr);
 *   found = result != null;
 * ...
 *
 * // check if any fields are of type Strings
 * boolean found =  RegexUtil.isRegexMatchPresent(fieldValue, "(?i)(.+?String.+?)");
 * 
 * }
 * </pre>
 */
public class RegexUtil {

  public static String getRegexMatch(String input, String patternStr) {
    return getRegexMatch(input, patternStr, 1);
  }

  public static boolean isRegexMatchPresent(String input, String patternStr) {
    String result = getRegexMatch(input, patternStr);
    // Also false when the pattern matches but group 1 took no part in the match.
    return (result != null);
  }

  public static String getRegexMatch(String input, String patternStr, int groupIndex) {
    // Wrapping a pattern without a capturing group guarantees a group 1.
    if (hasNoCapturingGroup(patternStr)) {
      patternStr = "(" + patternStr + ")";
    }
    String result = null;
    Pattern pattern = Pattern.compile(patternStr);
    Matcher matcher = pattern.matcher(input);
    // Only the first match is used, and the result is null when nothing matches.
    if (matcher.find()) {
      result = matcher.group(groupIndex);
    }

    return result;
  }

  public static List<String> getRegexMatches(String input, String patternStr) {
    return getRegexMatches(input, patternStr, 1);
  }

  public static List<String> getRegexMatches(String input, String patternStr, int index) {
    if (hasNoCapturingGroup(patternStr)) {
      patternStr = "(" + patternStr + ")";
    }
    List<String> lstMatches = new ArrayList<>();
    Pattern pattern = Pattern.compile(patternStr);
    Matcher matcher = pattern.matcher(input);
    while (matcher.find()) {
      String value = matcher.group(index);
      lstMatches.add(value);
    }
    // The result is in natural string order, not the order the matches appear in the input.
    Collections.sort(lstMatches);
    return lstMatches;
  }

  /**
   * Escaped and non-capturing parentheses don't count, so such a pattern is wrapped too.
   */
  private static boolean hasNoCapturingGroup(String patternStr) {
    return Pattern.compile(patternStr).matcher("").groupCount() == 0;
  }
}
