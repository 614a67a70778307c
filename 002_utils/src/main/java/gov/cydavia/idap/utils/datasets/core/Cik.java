/*
 * Represents a company by CIK and ticker and keeps both filled: setting either one queries the
 * database through AppEnvironment's JdbcTemplate for the other. The text constructor takes an
 * all-digit string as a CIK, else a known ticker, else throws.
 */
package gov.cydavia.idap.utils.datasets.core;

import gov.cydavia.idap.utils.tech.AppEnvironment;

import java.util.List;

import lombok.Data;

@Data
public class Cik{
    private Long cik;
    private String ticker;
    
    public Cik(String cikStr) throws Exception{
        // A digit string too long for a long makes parseLong throw NumberFormatException.
        if( cikStr.matches("\\d+") ){ // cik is long
            this.setCikLong(  Long.parseLong(cikStr)) ;
        }else if( isTicker ( cikStr) ){
            this.setTicker(cikStr)  ;
        }else {
            throw new Exception ("not a valid cik");
        }
    } 
    public Cik(Long  cikLong){
        this.setCikLong( cikLong); 
    }

    public String getCikStr(){
        return this.cik.toString();
    }

    /**
     * Pads with zeros to ten digits, so 12345 becomes 0000012345.
     */
    public String getCikStr10digit (){
        return String.format("%010d", this.cik);
    }

    public void setCikLong( Long  cikLong){
        this.cik = cikLong ;
        this.ticker = cik2ticker (this.cik);
    }
    public void setTicker( String  ticker){
        this.ticker = ticker;
        this.cik = ticker2cik (this.ticker);
    }
    public String toString(){
        return this.cik.toString();
    }
    //#region converters
    public static String cik2ticker( Long cik ){
        String sql = "select em0.Cik2Ticker(?) ";
        return AppEnvironment.getInstance().getJdbcTemplateSql().queryForObject(
            sql, new Object[] {cik}, String.class
        );
    }
    
    /**
     * Spring's queryForObject throws when no entity, or more than one, matches the upper-cased
     * ticker.
     */
    public static Long ticker2cik(String ticker){
        String sql = "select cik from em0.Entity where ticker = ?";
        return AppEnvironment.getInstance().getJdbcTemplateSql().queryForObject(
            sql, new Object[] {ticker.toUpperCase()}, Long.class
        );
    }

    /**
     * Also true for tickers, and false on any failure, including database errors.
     */
    public static boolean isCik(String term){
        try {
            new Cik (term);
            return true;
        }catch(Exception e){
            return false;
        }
    }

    /**
     * Loads every distinct ticker on each call and compares them case-insensitively by
     * upper-casing both sides.
     */
    public static boolean isTicker(String term){ 
        List<String> listTicker = AppEnvironment.getInstance().getJdbcTemplateSql().queryForList(
            "select distinct UPPER(ticker) from em0.Entity ", new Object[0], String.class);
        return  listTicker.contains(term.toUpperCase() ); 
    }
}
