/*
 * Holds the English words from which relative-time phrases are built: a suffix for past ("ago")
 * and future ("from now") times, a phrase for spans under a minute, and singular and plural names
 * for minutes through years. Both prefixes start as null.
 */
package mam.reader.ilibrary.timeago;

public class TimeAgoStrings {

    private String pastPrefix = null;
    private String futurePrefix = null;

    private String agoSuffix = "ago";
    private String fromNowSuffix = "from now";
    private String lessThanMinuteText = "less than a minute";

    private String minuteSingular = "minute";
    private String minutePlural = "minutes";

    private String hourSingular = "hour";
    private String hourPlural = "hours";

    private String daySingular = "day";
    private String dayPlural = "days";

    private String monthSingular = "month";
    private String monthPlural = "months";

    private String yearSingular = "year";
    private String yearPlural = "years";

}
