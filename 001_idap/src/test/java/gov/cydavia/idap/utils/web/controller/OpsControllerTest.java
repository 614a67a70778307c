/*
 * Checks the property endpoints of OpsController under HTTP Basic sign-in. A request with no
 * credentials gets 401. The user role may read the cached properties but not reload them. The
 * admin role may reload, and reloading empties the cache.
 */
package gov.cydavia.idap.utils.web.controller;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import gov.cydavia.idap.utils.datasets.ops1.Property;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class OpsControllerTest {

    @Autowired
    MockMvc mvc;
    @Autowired
    Property property;
    @Autowired
    JdbcTemplate jdbcTemplate;

    @Test
    void userReadsCacheAndAdminReloadsIt() throws Exception {
        jdbcTemplate.update("insert into ops1.Property (profile, [key], [value]) values ('default', 'ops.mail', 'ops@cydavia.gov'), ('default', 'ops.retries', '3')");
        property.init();
        // The display endpoint answers with what is in the cache, so each key is read here first.
        // After the Integer read, ops.retries is expected as the number 3 rather than the text.
        property.getProperty("ops.mail");
        property.getProperty("ops.retries", Integer.class);

        mvc.perform(get("/idap/displayProperties")).andExpect(status().isUnauthorized());
        mvc.perform(get("/idap/displayProperties").with(httpBasic("user", "user-pass"))).andExpect(status().isOk())
                .andExpect(content().json("{\"ops.mail\": \"ops@cydavia.gov\", \"ops.retries\": 3}", true));

        // Signed in without the admin role, the reload is refused with 403, and the cache keeps
        // its entries.
        mvc.perform(get("/idap/reloadProperties").with(httpBasic("user", "user-pass"))).andExpect(status().isForbidden());
        assertTrue(property.getMapPropValue().containsKey("ops.mail"));
        mvc.perform(get("/idap/reloadProperties").with(httpBasic("admin", "admin-pass"))).andExpect(status().isOk())
                .andExpect(content().json("{}", true));
        // After an admin reload the endpoint answers {} and the cache map is empty.
        assertTrue(property.getMapPropValue().isEmpty());
    }
}
