/*
 * Runs patterns over one shared three-line text and checks the result shapes of RegEx and the
 * static RegexUtil helpers. Query results are maps whose keys are group numbers written as
 * strings, with "0" holding the whole match.
 */
package gov.cydavia.idap.utils.tech.regex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RegExTest {

	/**
	 * Two lines match cik=, which lets the tests tell a first match apart from all matches.
	 */
	private final RegEx regEx = new RegEx("cik=320193\nticker=AAPL\ncik=789019");

	@Test
	void queriesMatchesOfTheSearchText() throws Exception {
		// The ^ and $ anchors match at each line by default, so both cik lines come back as
		// separate rows.
		List<Map<String, Object>> rows = regEx.query("^cik=\\d+$");
		assertEquals(List.of(Map.of("0", "cik=320193"), Map.of("0", "cik=789019")), rows);
		// With both flags false the same anchored pattern finds nothing in the three-line text.
		assertTrue(regEx.query("^cik=\\d+$", false, false).isEmpty());

		// The mapper receives each match's group list and its zero-based row number.
		List<String> rowNums = regEx.query("cik=\\d+", (list, rowNum) -> rowNum + ":" + list.get(0));
		assertEquals(List.of("0:cik=320193", "1:cik=789019"), rowNums);

		assertEquals("ticker=AAPL", regEx.queryForString("ticker=\\w+"));
		// The first match of the pattern, "789019", is converted to the requested type.
		assertEquals(789019, regEx.queryForObject("789\\d+", Integer.class));
		assertEquals(320193L, regEx.queryForObject("\\d+", Long.class));
		assertEquals("cik=320193", regEx.queryForObject("cik=\\d+").get("0"));
		// Each capture group adds a key, so two groups give the keys "0", "1" and "2".
		assertEquals(Map.of("0", "ticker=AAPL", "1", "ticker", "2", "AAPL"), regEx.queryForObject("(ticker)=(\\w+)"));
		// Non-capturing groups add no keys, and the result is still the whole match.
		assertEquals("ticker=AAPL", regEx.queryForString("(?:ticker|cusip)=(?:\\w+)"));
	}

	@Test
	void queryErrors() {
		// A pattern with no match throws IndexOutOfBoundsException here rather than returning
		// null.
		assertThrows(IndexOutOfBoundsException.class, () -> regEx.queryForObject("cusip=\\d+"));
		// When the match cannot be converted, the NumberFormatException reaches the caller
		// unchanged.
		assertThrows(NumberFormatException.class, () -> regEx.queryForObject("ticker=\\w+", Integer.class));
		Exception e = assertThrows(Exception.class, () -> new RegEx(null).query("x"));
		assertEquals("no search text defined", e.getMessage());
	}

	@Test
	void regexUtilMatches() {
		String text = "b-2 a-1 c-3";
		// The first match in text order is "b", not the alphabetically first "a".
		assertEquals("b", RegexUtil.getRegexMatch(text, "[a-z]"));
		assertEquals("2", RegexUtil.getRegexMatch(text, "([a-z])-(\\d)", 2));
		assertEquals("(1)", RegexUtil.getRegexMatch("copy (1).txt", "\\(\\d\\)"));
		// A pattern with no match gives null from getRegexMatch.
		assertNull(RegexUtil.getRegexMatch(text, "z"));
		assertTrue(RegexUtil.isRegexMatchPresent(text, "c-\\d"));
		assertFalse(RegexUtil.isRegexMatchPresent(text, "d-\\d"));
		// Matches come back sorted rather than in text order: the text holds b, a, c, but the list
		// is a, b, c.
		assertEquals(List.of("a", "b", "c"), RegexUtil.getRegexMatches(text, "[a-z]"));
		assertEquals(List.of("1", "2", "3"), RegexUtil.getRegexMatches(text, "([a-z])-(\\d)", 2));
	}
}
