/*
 * Checks FileUtil on a fresh temp folder under IDAP_TEMP. It covers recursive listing with and
 * without a name pattern, reading a file, deletion with retries, and the form of the current time
 * stamp.
 */
package gov.cydavia.idap.utils.tech;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.jupiter.api.Test;

class FileUtilTest {

	@Test
	void listsReadsAndDeletesFilesInTempFolder() throws Exception {
		File folder = FileUtil.getTempFolder();
		assertTrue(folder.isDirectory());
		assertEquals(new File(System.getenv("IDAP_TEMP")).getAbsoluteFile(), folder.getParentFile().getAbsoluteFile());
		File sub = new File(folder, "sub");
		sub.mkdirs();
		Files.writeString(new File(sub, "b.txt").toPath(), "bee");
		Files.writeString(new File(folder, "a.txt").toPath(), "ay");
		Files.writeString(new File(folder, "c.csv").toPath(), "sea");

		List<File> txt = FileUtil.getAllFiles(folder, "\\.txt$");
		// The listing goes down into sub, and the pattern keeps only names ending in .txt, so
		// c.csv is left out.
		assertEquals(List.of(new File(folder, "a.txt"), new File(sub, "b.txt")), txt);
		// Without a pattern the folders themselves are listed too: three files plus sub and the
		// folder make 5.
		assertEquals(5, FileUtil.getAllFiles(folder).size()); // three files, sub and folder
		assertEquals("bee", FileUtil.readFile(txt.get(1).getPath()));

		FileUtil.deleteWithRetry(folder, 2);
		assertFalse(folder.exists());
		// Once the folder is gone, a further delete throws an exception whose message starts with
		// the folder path.
		Exception e = assertThrows(Exception.class, () -> FileUtil.deleteWithRetry(folder, 1));
		assertEquals(folder + " folder cannot be deleted", e.getMessage());
	}

	@Test
	void timeStampUsesTheTwentyFourHourClock() {
		LocalDateTime now = LocalDateTime.now();
		String stamp = FileUtil.getCurrentDateTimeStamp();
		// The stamp is six digits starting with the hour on the 24-hour clock, then an underscore,
		// then the date as yyyyMMdd.
		assertTrue(stamp.matches("\\d{6}_\\d{8}"), stamp);
		assertEquals(now.format(DateTimeFormatter.ofPattern("HH")), stamp.substring(0, 2));
		assertEquals(now.format(DateTimeFormatter.ofPattern("yyyyMMdd")), stamp.substring(7));
	}
}
