/*
 * Builds a display object for a Cik with a UrlTable of three link rows: one keyed on the Cik's
 * string form and two keyed on its ticker. Each constructor, whether it takes a Cik, a Long or a
 * String, ends in init, and the String one declares the broader Exception.
 */
package gov.cydavia.idap.utils.datasets.core.view;

import gov.cydavia.idap.utils.datasets.core.Cik;
import gov.cydavia.idap.utils.web.domain.DisplayConfig;
import gov.cydavia.idap.utils.web.domain.UrlRow;
import gov.cydavia.idap.utils.web.domain.UrlTable;

import java.net.MalformedURLException;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <pre>
 *    CIK view object
 *    - will be used to show in web urls information
 * </pre> 
 */
@ToString
@EqualsAndHashCode
public class CikView{

	@Getter
	@Setter
	private Cik cik;

	@Getter
	@Setter
	@DisplayConfig(displayName=false)
	private UrlTable urlTable;

	public CikView(Cik cik) throws MalformedURLException {
		init(cik);
		
	}

	public CikView(Long cik) throws MalformedURLException {
		Cik cikObj = new Cik(cik);
		init(cikObj);
	}
	
	public CikView(String str) throws Exception {
		Cik cikObj = new Cik(str);
		init(cikObj);
	}

	private void init(Cik cik) throws MalformedURLException {
		// The given Cik reference is stored as is, and rows are added in the order filing search,
		// quote page, finance search.
		this.cik = cik;
		urlTable = new UrlTable(cik.getCikStr() + " links:");
		// Edgar link
		String urlStr = String.format(
				"https://www.cydavia.gov/cgi-bin/browse-edgar?CIK=%s&owner=exclude&action=getcompany",
				cik.getCikStr());
		urlTable.addRow("Edgar link", urlStr, "Edgar:" + cik.getCikStr(), "Edgar link");

		// Yahoo Link
		// https://finance.yahoo.com/quote/AAPL/?p=AAPL
		urlStr = String.format("https://finance.yahoo.com/quote/" + cik.getTicker() + "/?p=%s", cik.getTicker());
		urlTable.addRow("Yahoo Link", urlStr, "Yahoo: " + cik.getTicker(), "Yahoo Link");

		// Google link
		// https://www.google.com/finance?q=AAPL
		urlStr = String.format("https://www.google.com/finance?q=%s", cik.getTicker());
		// Unlike the earlier two rows, this row is built through the UrlRow constructor with a
		// leading 0 and passed in whole.
		urlTable.addRow(new UrlRow(0,"Google link",urlStr, "Google: " + cik.getTicker(),"Google link"));
	}
}
