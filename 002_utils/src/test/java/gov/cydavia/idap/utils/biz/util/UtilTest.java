/*
 * Checks two file helpers of Util. One is the folder tree it builds for an accession number under
 * a base folder. The other is an XSLT 2.0 run that writes each xsl:result-document into an output
 * folder.
 */
package gov.cydavia.idap.utils.biz.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class UtilTest {

	@Test
	void constructsAdshFolderUnderBase() throws Exception {
		File base = Util.getTempFolder();
		// The temp folder is a new child of the folder named by the IDAP_TEMP environment
		// variable, so that variable must be set for this test.
		assertEquals(new File(System.getenv("IDAP_TEMP")).getAbsoluteFile(), base.getParentFile().getAbsoluteFile());

		File folder = Util.constructFolder("0001234567-24-000089", base);

		// Every path part is cut from the number: the middle 24, the last three digits of the
		// first group, the whole first group, the last three digits, and then the full number. The
		// folders are created, not only named.
		assertEquals(new File(base, "data/24/567/0001234567/089/0001234567-24-000089").getAbsoluteFile(), folder);
		assertTrue(folder.isDirectory());
		// A number without its later parts is too short for those cuts and fails with
		// StringIndexOutOfBoundsException.
		assertThrows(StringIndexOutOfBoundsException.class, () -> Util.constructFolder("0001234567", base));
	}

	@Test
	void stylesheetWritesResultDocumentsIntoFolder() throws Exception {
		String xml = "<blocks><block id=\"a\">first</block><block id=\"b\">second</block></blocks>";
		String xsl = "<xsl:stylesheet version=\"2.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
				+ "<xsl:param name=\"fsdelim\"/>"
				+ "<xsl:template match=\"/\"><xsl:for-each select=\"blocks/block\">"
				+ "<xsl:result-document href=\"blocks{$fsdelim}{@id}.txt\" method=\"text\">"
				+ "<xsl:value-of select=\".\"/></xsl:result-document>"
				+ "</xsl:for-each></xsl:template></xsl:stylesheet>";
		File out = Util.getTempFolder();

		Util.processTextblocksFolder(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				new ByteArrayInputStream(xsl.getBytes(StandardCharsets.UTF_8)), out);

		assertEquals("first", Files.readString(new File(out, "blocks/a.txt").toPath()));
		assertEquals("second", Files.readString(new File(out, "blocks/b.txt").toPath()));
	}
}
