/*
 * Checks that Adsh converts between the dashed text form and a number in both directions, and that
 * it refuses non-digits.
 */
package gov.cydavia.idap.utils.datasets.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class AdshTest {

	@Test
	void convertsBothWays() {
		Adsh fromText = new Adsh("0001234567-24-000089");
		// Dropping the dashes gives 000123456724000089. As a number the leading zeros fall away to
		// 123456724000089, and toString pads them back.
		assertEquals(new BigDecimal("123456724000089"), fromText.getKAnum());
		assertEquals("000123456724000089", fromText.getAdshWithoutDash());

		Adsh fromNumber = new Adsh(new BigDecimal("123456724000089"));
		assertEquals("0001234567-24-000089", fromNumber.toString());
		assertEquals(fromText, fromNumber);
		assertEquals(true, fromNumber.toString().matches(Adsh.ADSH.PATTERN.toString()));
	}

	@Test
	void rejectsNonDigits() {
		// The X in the last group makes the number parse fail.
		assertThrows(NumberFormatException.class, () -> new Adsh("0001234567-24-00008X"));
	}
}
