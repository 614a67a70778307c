/*
 * Holds a filing accession number both as its dashed text and as a number with the dashes removed,
 * and converts either form into the other.
 */
package gov.cydavia.idap.utils.datasets.core;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class Adsh {
  private String accessionNumber;
  private BigDecimal kAnum;
  //#region constructor
  public Adsh(String adshStr) {
    this.accessionNumber = adshStr;
    // Any non-digit left after the dashes are removed makes BigDecimal throw
    // NumberFormatException.
    this.kAnum = new BigDecimal(this.accessionNumber.replace("-", "")); 
  } 

  public Adsh(BigDecimal kAnum){
    this.kAnum = kAnum;
    this.accessionNumber = convert2AccessionNumber(kAnum);
  }

  public String toString() {
    return this.accessionNumber;
  } 
  //#endregion

  public String getAdshWithoutDash(){
    return this.accessionNumber.replaceAll("-", "");
  }

  //#region converter
  private String convert2AccessionNumber(BigDecimal kAnum) {
    // For 123456724000089, dividing by 10^8 gives 1234567 and 24000089, then dividing that
    // remainder by 10^6 gives 24 and 89, formatted as 0001234567-24-000089.
    BigDecimal[] acik = kAnum.divideAndRemainder(BigDecimal.ONE.movePointRight(8));
    BigDecimal[] ayy = acik[1].divideAndRemainder(BigDecimal.ONE.movePointRight(6));
    return String.format("%010d-%02d-%06d", acik[0].longValue(), ayy[0].longValue(), ayy[1].longValue());
  } 
  //#endregion

 
  //#region enums
  public enum ADSH { 
    PATTERN("\\d{10}-\\d{2}-\\d{6}"); 
    private String value;
    ADSH(String value) {
      this.value = value;
    } 
    public String toString() {
      return value;
    } 
  }
}
//#endregion
