/*
 * Checks that CsvFileReader fills the annotated fields of a new object for each data row, matching
 * columns by header name rather than position. It also checks that a file it cannot open surfaces
 * as a RuntimeException that keeps the I/O error as its cause.
 */
package gov.cydavia.idap.utils.tech.csv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CsvFileReaderTest {

	/**
	 * The header in the test file lists Cik before Employees, the reverse of the field order here,
	 * so a passing test shows that columns are matched by name. The field types cover a String, a
	 * primitive int, a boxed Long and a boolean.
	 */
	public static class Company {
		@CsvFieldName(fieldName = "Name")
		private String name;
		@CsvFieldName(fieldName = "Employees")
		private int employees;
		@CsvFieldName(fieldName = "Cik")
		private Long cik;
		@CsvFieldName(fieldName = "Active")
		private boolean active;
	}

	@Test
	void readsAnnotatedFieldsOfEachRow(@TempDir Path dir) throws Exception {
		Path csv = dir.resolve("companies.csv");
		// The quoted "Acme, Inc" checks that a comma inside quotes does not split the cell. "TRUE"
		// and "no" check how booleans are read, and "many" is a value that cannot be read as a
		// number.
		Files.writeString(csv, "Name,Cik,Employees,Active\nApple,320193,164000,TRUE\n\"Acme, Inc\",42,many,no\n");

		List<Company> list = new CsvFileReader<>(Company.class).readCsvFile(csv);

		assertEquals(2, list.size());
		Company apple = list.get(0);
		assertEquals("Apple", apple.name);
		assertEquals(320193L, apple.cik);
		assertEquals(164000, apple.employees);
		assertEquals(true, apple.active);
		Company acme = list.get(1);
		assertEquals("Acme, Inc", acme.name);
		assertEquals(0, acme.employees); // "many" is not a number, so the field stays unset
		assertEquals(false, acme.active);
	}

	@Test
	void unreadableFileThrowsWithItsCause(@TempDir Path dir) {
		// The file is never created, so reading it fails with NoSuchFileException, which the
		// reader must wrap rather than swallow.
		Exception e = assertThrows(RuntimeException.class, () -> new CsvFileReader<>(Company.class).readCsvFile(dir.resolve("missing.csv")));
		assertInstanceOf(NoSuchFileException.class, e.getCause());
	}
}
