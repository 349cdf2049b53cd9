package jp.welrano.app.livechatapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Class to process time.
 */

public class TimeUtils {

	/** Date format type ex: 09/14/2009 22:12:11*/
	public static final String DATE_FORMAT_TYPE = "MM/dd/yyyy HH:mm:ss";

	/** Date format type ex: 22:12*/
	public static final String DATE_FORMAT_TYPE2 = "HH:mm";

	/** Date format type ex: 2009-11-15 22:12:12*/
	public static final String DATE_FORMAT_TYPE3 = "yyyy-MM-dd HH:mm:ss";

	/** Date format type ex: 2009/11/15 22:12*/
	public static final String DATE_FORMAT_TYPE4 = "yyyy/MM/dd HH:mm";

	/** Convert from string type to Date, parsed in Japan time zone.
     *
     * @param pattern :pattern type
     * @param value :string value
     * @return : parsed date
     * @throws ParseException :Error when process
    */

	public static Date convertToMilisecond(final String pattern, final String value) throws ParseException
	{
		/* pattern should be like this : "MM/dd/yyyy HH:mm:ss"*/
	    SimpleDateFormat date_format = new SimpleDateFormat(pattern);

	    /* Set time zone to Japan*/
	    date_format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));

		// The text is read as Tokyo time (UTC+9, no daylight saving), so "2009-11-15 22:12:12"
		// with DATE_FORMAT_TYPE3 gives 13:12:12 UTC. The format is lenient by default, and text
		// left after the match is ignored.
		return date_format.parse(value);


	}


	/** Convert from string type to string type.
     *
     * @param pattern1 : source pattern
	 * @param pattern2 : destination pattern
	 * @param value :string type
     * @return : string type
     * @throws ParseException :Error when process
    */

	public static String convertToType(final String pattern1, final String pattern2, final String value) throws ParseException
	{
		/* pattern1 should be like this : "MM/dd/yyyy HH:mm:ss"*/
		SimpleDateFormat date_format = new SimpleDateFormat(pattern1);

		/* Set time zone to Japan*/
		date_format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));

		// Throws ParseException when value does not start with text matching pattern1.
		Date date = date_format.parse(value);

		// No time zone is set here, so output uses the device default zone. For example, input
		// "22:12" with DATE_FORMAT_TYPE2 prints "13:12" on a UTC device.
		SimpleDateFormat date_parser = new SimpleDateFormat(pattern2);

		return date_parser.format(date);
	}
}
