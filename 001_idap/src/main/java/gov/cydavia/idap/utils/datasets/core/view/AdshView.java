/*
 * Builds a display object for an Adsh that holds its text form and a UrlTable with a single link
 * row. Both constructors end in init, and the String one parses the text into an Adsh first.
 */
package gov.cydavia.idap.utils.datasets.core.view;

import gov.cydavia.idap.aop.TraceFormatter;
import gov.cydavia.idap.utils.datasets.core.Adsh;
import gov.cydavia.idap.utils.web.domain.DisplayConfig;
import gov.cydavia.idap.utils.web.domain.UrlTable;

import java.net.MalformedURLException;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <pre>
 *    ADSH view object
 *    - will be used to show in web urls information
 * </pre> 
 */
@ToString
@EqualsAndHashCode
public class AdshView{

	@Getter
	@Setter
	private String adsh;

	@Getter
	@Setter
	@DisplayConfig(displayName=false)
	private UrlTable urlTable;

	public AdshView(Adsh adsh) throws MalformedURLException  {
		init(adsh);
		
	}

	public AdshView(String adshStr) throws MalformedURLException {
		Adsh adsh = new Adsh(adshStr);
		init(adsh);
	}

	private void init(Adsh adsh) throws MalformedURLException {
		this.adsh = adsh.toString();
		// The table title and the stored text both come from toString, while the link path uses
		// the form without dashes followed by the dashed form.
		urlTable = new UrlTable(adsh.toString() + " links:");
		// https://www.cydavia.gov/Archives/edgar/data/1750/0001018724-14-000002-index.htm
		String url = TraceFormatter.format( "https://www.cydavia.gov/Archives/edgar/data/0/%s/%s-index.htm",
				adsh.getAdshWithoutDash(), adsh.toString());
		urlTable.addRow("Edgar link", url, adsh.toString(), "Edgar link");
	}
}
