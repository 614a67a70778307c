/*
 * Shows that Property reads its table into a cache on init and serves typed values from that
 * cache. setProperty writes straight to the database, and the cache keeps the old value until the
 * next init.
 */
package gov.cydavia.idap.utils.datasets.ops1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class PropertyTest {

	@Autowired
	JdbcTemplate jdbcTemplate;

	@Test
	void readsOnceCachesAndWrites() throws Exception {
		jdbcTemplate.update("insert into ops1.Property (profile, [key], [value]) values ('default', 'report.limit', '25')");
		// The prod row has the same key but a different profile. The reads below get 25, the value
		// stored for the default profile under which these tests run.
		jdbcTemplate.update("insert into ops1.Property (profile, [key], [value]) values ('prod', 'report.limit', '99')");
		Integer id = jdbcTemplate.queryForObject("select id from ops1.Property where profile = 'default' and [key] = 'report.limit'", Integer.class);
		Property property = Property.getInstance();
		property.init();

		assertEquals(25, property.getProperty("report.limit", Integer.class));
		assertNull(property.getProperty("no.such.key"));

		// setProperty takes the row id, found by the query above, rather than the key.
		property.setProperty(id, 30);
		assertEquals("30", jdbcTemplate.queryForObject("select [value] from ops1.Property where id = ?", String.class, id));
		assertEquals(25, property.getProperty("report.limit", Integer.class)); // still the cached value

		property.init();
		assertEquals("30", property.getProperty("report.limit"));
	}
}
