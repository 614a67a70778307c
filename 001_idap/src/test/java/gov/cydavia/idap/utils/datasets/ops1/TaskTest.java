/*
 * Saves three tasks, two built with fluent setters and one with Task.Builder, then reads them back
 * through TaskView.getLatest. getLatest lists the matching tasks newest first, capped at the given
 * count.
 */
package gov.cydavia.idap.utils.datasets.ops1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import gov.cydavia.idap.utils.datasets.ops1.view.TaskView;

import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class TaskTest {

	@Test
	void savesTasksAndReadsLatestFirst() {
		Timestamp started = Timestamp.valueOf("2024-03-01 10:00:00");
		new Task().groupId("nightly").name("load").notes("3 files").rowCnt(120).done(true).success(true)
				.dtStarted(started).dtCompleted(Timestamp.valueOf("2024-03-01 11:02:03.045")).save();
		// This task sets no start or completion time, so its view shows no duration.
		new Task.Builder().groupId("nightly").name("index").success(false).error("disk full").build().save();
		// The hourly task falls outside the nightly filter, which is why only two rows come back.
		new Task().groupId("hourly").name("ping").save();

		List<TaskView> latest = TaskView.getLatest("groupId = 'nightly'", 5);

		assertEquals(2, latest.size());
		TaskView failed = latest.get(0);
		assertEquals("disk full", failed.getError());
		assertEquals(false, failed.getSuccess());
		assertNull(failed.getHhMMssMss());
		TaskView loaded = latest.get(1);
		assertEquals(failed.getId() - 1, loaded.getId());
		// The duration is completion minus start, 1 h 2 min 3.045 s, shown as 01:02:03.045.
		assertEquals("01:02:03.045", loaded.getHhMMssMss());
		assertEquals(120L, loaded.getRowCnt());
		assertEquals("3 files", loaded.getNotes());
		assertEquals(true, loaded.getSuccess());
		assertEquals("2024-03-01 10:00:00", loaded.getDtStarted());

		assertEquals(List.of(failed.getId()), TaskView.getLatest("groupId = 'nightly'", 1).stream().map(TaskView::getId).toList());
		// The one-argument form is given only the group id and returns the same two nightly rows,
		// newest first.
		assertEquals(List.of(failed.getId(), loaded.getId()), TaskView.getLatest("nightly").stream().map(TaskView::getId).toList());
	}
}
