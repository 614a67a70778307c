/*
 * Checks that Cik accepts either a number or a ticker, looks up the other one in em0.Entity, and
 * rejects text that is neither. It also checks the three links that CikView builds for a number.
 */
package gov.cydavia.idap.utils.datasets.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.cydavia.idap.utils.datasets.core.view.CikView;
import gov.cydavia.idap.utils.web.domain.UrlRow;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class CikTest {

	@BeforeAll
	static void entities(@Autowired JdbcTemplate jdbcTemplate) {
		// merge with key (cik) updates an existing row instead of adding a second one, so the
		// setup can run again against the same database.
		jdbcTemplate.update("merge into em0.Entity (cik, ticker) key (cik) values (320193, 'AAPL'), (789019, 'MSFT')");
	}

	@Test
	void findsTickerByNumberAndCikByTicker() throws Exception {
		Cik byNumber = new Cik("320193");
		assertEquals("AAPL", byNumber.getTicker());
		// The ten-digit form pads the number with leading zeros: 320193 becomes 0000320193.
		assertEquals("0000320193", byNumber.getCikStr10digit());

		// The lower-case ticker still finds the row stored in upper case.
		Cik byTicker = new Cik("msft");
		assertEquals(789019L, byTicker.getCik());
		assertTrue(Cik.isTicker("Msft"));
		// isCik is true for a known ticker as well as for a number, while isTicker below rejects a
		// bare number.
		assertTrue(Cik.isCik("aapl"));
	}

	@Test
	void rejectsWhatIsNeitherCikNorTicker() {
		Exception e = assertThrows(Exception.class, () -> new Cik("goog"));
		assertEquals("not a valid cik", e.getMessage());
		assertFalse(Cik.isCik("goog"));
		assertFalse(Cik.isTicker("320193"));
	}

	@Test
	void cikViewLinksEdgarYahooAndGoogle() throws Exception {
		List<UrlRow> rows = new CikView(320193L).getUrlTable().getListUrlRow();

		// The row numbers 1 to 3 follow the order in which CikView added the rows.
		assertEquals(List.of(1, 2, 3), rows.stream().map(UrlRow::getRowNum).toList());
		assertEquals(List.of("Edgar link", "Yahoo Link", "Google link"), rows.stream().map(UrlRow::getName).toList());
		// Each link is already a full URL containing ://, so UrlLink keeps it as it is and adds no
		// server prefix.
		assertEquals(List.of("https://www.cydavia.gov/cgi-bin/browse-edgar?CIK=320193&owner=exclude&action=getcompany",
				"https://finance.yahoo.com/quote/AAPL/?p=AAPL", "https://www.google.com/finance?q=AAPL"),
				rows.stream().map(r -> r.getUrlLink().toString()).toList());
		assertEquals("Yahoo: AAPL", rows.get(1).getUrlLink().getDisplayText());
	}
}
