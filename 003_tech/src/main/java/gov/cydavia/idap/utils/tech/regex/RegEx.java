/*
 * Runs a regular expression over the text given at construction and turns each match into a row. A
 * row is a list holding group 0 and then every capturing group, passed with its zero-based row
 * number to a RegExRowMapper. The overloads without a mapper use a default that keys each value by
 * its group index as a string, and the overloads without flags turn on both DOTALL and MULTILINE.
 * queryForObject and queryForString take the first row, and the Class variant converts group 0 to
 * Integer or Long.
 */
package gov.cydavia.idap.utils.tech.regex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class for supplying Java Regular expressions to search text for values.
 */
public class RegEx {
  /**
   * Fixed for the life of the object; every query searches this same text.
   */
  private String searchText;

  public RegEx(final String searchText) {
    this.searchText = searchText;
  }

  private RegExRowMapper<Map<String, Object>> getDefaultRowMapper() {
    return new RegExRowMapper<Map<String, Object>>() {
      @Override
      public Map<String, Object> mapRow(List<String> lstString, int rowNum) throws Exception {
        // Keys are "0", "1" and so on, in group order; a group that took no part in the match is
        // stored as null.
        Map<String, Object> map = new HashMap<>();
        Integer count = 0;
        for (String string : lstString) {
          map.put(count.toString(), string);
          count++;
        }
        return map;
      }
    };
  }

  private <T> List<T> query(final String patternStr, RegExRowMapper<T> rowMapper,
      final boolean dotallFlag, final boolean multilineFlag, final boolean returnFirstMatchOnly) throws Exception {
    // Checked before compiling, so a null text fails with this message rather than inside the
    // matcher.
    if (searchText == null) {
      throw new Exception("no search text defined");
    }
    // Zero means no flags; DOTALL lets . match line breaks, and MULTILINE lets ^ and $ match at
    // each line.
    int patternFlag = 0;
    if (dotallFlag) {
      patternFlag |= Pattern.DOTALL;
    }
    if (multilineFlag) {
      patternFlag |= Pattern.MULTILINE;
    }
    Pattern pattern = Pattern.compile(patternStr, patternFlag);

    Matcher matcher = pattern.matcher(searchText);
    // Reads group 0, the whole match, then every capturing group of the pattern.
    int fieldCount = matcher.groupCount() + 1;
    List<T> listMatches = new ArrayList<>();
    int rowNum = 0;
    // Each find resumes after the previous match, so rows come in text order and row numbers count
    // up from 0.
    while (matcher.find()) {
      List<String> currentRow = new ArrayList<>();
      for (int i = 0; i < fieldCount; i++) {
        // group 0 is the entire match
        String value = matcher.group(i);
        currentRow.add(value);
      }
      listMatches.add(rowMapper.mapRow(currentRow, rowNum++));
      // Only this private method can set the flag, and every public overload passes false, so all
      // matches are mapped.
      if(returnFirstMatchOnly)
        break;
    }
    return listMatches;
  }

  public <T> List<T> query(final String pattern, RegExRowMapper<T> rowMapper, final boolean dotallFlag, final boolean multilineFlag) throws Exception {
    return query(pattern, rowMapper, dotallFlag, multilineFlag, false);
  }

  /**
   * Turns both flags on; the overloads without a mapper do the same.
   */
  public <T> List<T> query(final String pattern, RegExRowMapper<T> rowMapper) throws Exception {
    return query(pattern, rowMapper, true, true);
  }

  public List<Map<String, Object>> query(final String pattern, final boolean dotallFlag, final boolean multilineFlag)
      throws Exception {
    return query(pattern, getDefaultRowMapper(), dotallFlag, multilineFlag);
  }

  public List<Map<String, Object>> query(final String pattern) throws Exception {
    return query(pattern, true, true);
  }

  public <T> T queryForObject(final String pattern, RegExRowMapper<T> rowMapper, final boolean dotallFlag,
      final boolean multilineFlag) throws Exception {
    // All matches are mapped before the first is taken; with no match, get(0) on the empty list
    // throws IndexOutOfBoundsException.
    return query(pattern, rowMapper, dotallFlag, multilineFlag, false).get(0);
  }

  public <T> T queryForObject(final String pattern, RegExRowMapper<T> rowMapper) throws Exception {
    return queryForObject(pattern, rowMapper, true, true);
  }

  public Map<String, Object> queryForObject(final String pattern, final boolean dotallFlag, final boolean multilineFlag)
      throws Exception {
    return queryForObject(pattern, getDefaultRowMapper(), dotallFlag, multilineFlag);
  }

  public Map<String, Object> queryForObject(final String pattern) throws Exception {
    return queryForObject(pattern, true, true);
  }

  /**
   * expects the string value in first field and it is the only one returned.
   */
  @SuppressWarnings("unchecked")
  public <T> T queryForObject(final String pattern, Class<T> cls, final boolean dotallFlag, final boolean multilineFlag)
      throws Exception {
    // Group 0 is the whole match, so any capturing groups in the pattern are not used here.
    Object result = queryForObject(pattern, getDefaultRowMapper(), dotallFlag, multilineFlag).get("0");
    if (cls == String.class) {
      return (T) result;
    } else if (cls == Integer.class) {
      // Throws NumberFormatException when the matched text is not a plain integer, such as "12a".
      Integer i = Integer.parseInt((String) result);
      return (T) i;
    } else if (cls == Long.class) {
      Long i = Long.parseLong((String) result);
      return (T) i;
    }
    
    // Any other class gets the matched String itself, cast without a check.
    return (T) result;
  }

  /**
   * expects the string value in first field and it is the only one returned.
   */
  public <T> T queryForObject(final String pattern, Class<T> cls) throws Exception {
    return queryForObject(pattern, cls, true, true);
  }

  /**
   * expects the string value in first field and it is the only one returned.
   */
  public String queryForString(final String pattern, final boolean dotallFlag, final boolean multilineFlag) throws Exception {
   // Gives the same result as queryForObject with String.class: the text of group 0 of the first
   // match.
   return (String) queryForObject(pattern, getDefaultRowMapper(), dotallFlag, multilineFlag).get("0");
  }

  /**
   * expects the string value in first field and it is the only one returned.
   */
  public String queryForString(final String pattern) throws Exception {
    return queryForString(pattern, true, true);
  }
}
