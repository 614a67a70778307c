/*
 * Holds web utility and report settings injected from properties with defaults. After injection it
 * stores itself in a static field, so code outside Spring can read the settings through
 * getInstance.
 */
package gov.cydavia.idap.utils.web.domain;

import lombok.Data;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@Data
public class WebUtilOptions implements InitializingBean {

    private static WebUtilOptions INSTANCE;

    @Value("${idap.web.util.version:1.3.0-SNAPSHOT}")
    private String utilVersion;

    @Value("${report.main.query:idap-app-reports}")
    private String reportMainQuery;

    @Value("${report.query.refresh.interval:1440}")
    private long queryRefreshInterval;

    @Value("${report.cron.nightly:0 30 2 * * *}")
    private String reportCronNightly; // "0 30 2 * * *" -- once a day @2:30am

    @Value("${report.cron.hourly:0 0 * * * *}")
    private String reportCronHourly; // "0 0 * * * *" -- once every hour

    public void afterPropertiesSet() throws Exception {
        INSTANCE = this;
    }

    /**
     * Returns null until Spring has finished initialising the bean.
     */
    public static WebUtilOptions getInstance() {
        return INSTANCE;
    }

}
