package gov.cydavia.idap.utils.web.domain;

import gov.cydavia.idap.utils.tech.AppEnvironment;
import lombok.Getter;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A link rendered by HtmlUtil as one cell: a full URL is kept as it is, a path such as
 * /idap/displayProperties is put behind the server prefix of AppEnvironment.
 */
@Getter
public class UrlLink {

    private URL url;
    private String displayText;
    private String title;

    public UrlLink(String suffix, String displayText, String description) throws MalformedURLException {
        this.url = suffix.contains("://") ? new URL(suffix)
                : new URL(AppEnvironment.getInstance().getServerPrefix() + suffix);
        this.displayText = displayText;
        this.title = description;
    }

    public String toString() {
        return url.toString();
    }
}
