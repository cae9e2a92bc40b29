/*
 * Groups the app's fixed codes as enums whose int or string values other classes compare against,
 * plus analytics logging through Timber. Home cards pair a server string in CardType with an
 * adapter view type in CardType2, joined by equal enum names through valueOfType. The log helpers
 * write info-level lines under the Analytics tag.
 */
package app.utils

import android.content.Context
import java.util.Calendar
import timber.log.Timber

object AppConstants {

    /**
     * INVALID (-1) marks a value that is neither yes (1) nor no (0).
     */
    enum class YesNo(val value: Int) {
        YES(1),
        NO(0),
        INVALID(-1)
    }

    /**
     * value is compared with the data manager's stored user type: 3 makes the assignment
     * presenter's isParent true, and only 1 lets FeatureUtils return a tutor id.
     */
    enum class UserType(val value: Int) {
        TUTOR(1),
        STUDENT(2),
        PARENT(3),
        GUEST(4)
    }

    /**
     * type is the int code of the logged-out (0) and logged-in (1) states.
     */
    enum class AppMode(val type: Int) {
        MODE_LOGGED_OUT(0),
        MODE_LOGGED_IN(1)
    }

    /** A home card's key as the server sends it (the `type` of a card). */
    enum class CardType(val type: String) {
        /**
         * Each string equals its constant's name, which is what lets CardType2.valueOfType map a
         * card such as CONTINUE to view type 9.
         */
        EMPTY_RESOURCE("EMPTY_RESOURCE"),
        TEXT_LIST("TEXT_LIST"),
        CAROUSEL_CARDS_WITH_TEXT_1("CAROUSEL_CARDS_WITH_TEXT_1"),
        CAROUSEL_CARDS_WITH_TEXT_3("CAROUSEL_CARDS_WITH_TEXT_3"),
        COURSE_LISTING_FILTER_SORT_1("COURSE_LISTING_FILTER_SORT_1"),
        COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG("COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG"),
        CONTINUE("CONTINUE"),
        SIMPLE_CTA_HEADING("SIMPLE_CTA_HEADING"),
        PAYMENT_CAROUSEL_CARDS("PAYMENT_CAROUSEL_CARDS"),
        FEEDBACK_STAR("FEEDBACK_STAR"),
        INFO_1("INFO_1"),
        FOCUS_CONTENT("FOCUS_CONTENT"),
        FEEDBACK_CONTENT_RATING("FEEDBACK_CONTENT_RATING"),
        EZ_CREDIT("EZ_CREDIT"),
        FIXED("FIXED"),
        JW_INLINE_LIST("JW_INLINE_LIST"),
        STATS("STATS"),
        BANNER_CAROUSEL("BANNER_CAROUSEL"),
        /**
         * The spelling must stay identical in CardType2 and in the server's key, since the two are
         * matched by exact name.
         */
        ONBOARDING_PROGESS("ONBOARDING_PROGESS"),
        SHARE("SHARE"),
        SHARE_APP_NEW("SHARE_APP_NEW"),
        LIVE("LIVE"),
        LISTING_VIDEOS("LISTING_VIDEOS"),
        CAROUSEL_EVENTS("CAROUSEL_EVENTS"),
        STATS_TILES_CARD("STATS_TILES_CARD"),
        GAMES_LISTING("GAMES_LISTING"),
        ACTION_CAROUSEL("ACTION_CAROUSEL"),
        LISTING_WITHOUT_FILTER_SORT("LISTING_WITHOUT_FILTER_SORT"),
        COURSE_IMAGE_CAROUSEL_NEW("COURSE_IMAGE_CAROUSEL_NEW"),
        WEB_VIEW("WEB_VIEW"),
        UPCOMING_LIVE_CLASSES("UPCOMING_LIVE_CLASSES"),
        PURCHASE_COURSE_DESIGN_CARD("PURCHASE_COURSE_DESIGN_CARD"),
        STAGGERED_TEXT("STAGGERED_TEXT"),
        MYSCHEDULE_CARD("MYSCHEDULE_CARD");
    }

    /** The adapter view type of a home card; its name matches the card's [CardType]. */
    enum class CardType2(val value: Int) {
        /**
         * Values run from 1 to 54 with no gaps or repeats; getInstance returns the first match, so
         * a repeated value would hide the later entry.
         */
        EMPTY_RESOURCE(1),
        TEXT_LIST(2),
        /**
         * Entries such as this one have no CardType constant of the same name; valueOfType still
         * finds them when the server sends exactly this name.
         */
        CONTENT_CAROUSEL(3),
        CAROUSEL_CARDS_WITH_TEXT_1(4),
        CAROUSEL_CARDS_WITH_TEXT_2(5),
        CAROUSEL_CARDS_WITH_TEXT_3(6),
        COURSE_LISTING_FILTER_SORT_1(7),
        COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG(8),
        CONTINUE(9),
        SIMPLE_CTA_HEADING(10),
        PAYMENT_CAROUSEL_CARDS(11),
        FEEDBACK_STAR(12),
        INFO_1(13),
        INFO_2(14),
        FOCUS_CONTENT(15),
        FEEDBACK_CONTENT_RATING(16),
        EZ_CREDIT(17),
        FEEDBACK_INPUT(18),
        FIXED(19),
        MY_DOWNLOADS(20),
        JW_INLINE_LIST(21),
        FEEDBACK_OPTIONS(22),
        STATS(23),
        BANNER_CAROUSEL(24),
        ONBOARDING_PROGESS(25),
        SHARE(26),
        SHARE_APP_NEW(27),
        LIVE(28),
        LISTING_VIDEOS(29),
        CAROUSEL_EVENTS(30),
        STATS_TILES_CARD(31),
        GAMES_LISTING(32),
        ACTION_CAROUSEL(33),
        LISTING_WITHOUT_FILTER_SORT(34),
        COURSE_IMAGE_CAROUSEL_NEW(35),
        IMAGE_CAROUSEL_TITLE_TAG(36),
        WEB_VIEW(37),
        WEBVIEW_V2(38),
        UPCOMING_LIVE_CLASSES(39),
        CAROUSEL_CATEGORIES_CARD(40),
        STATS_TILES_CARD_V2(41),
        SHARE_APP_NEW_V2(42),
        ACTION_CAROUSEL_V2(43),
        RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW(44),
        PURCHASE_COURSE_DESIGN_CARD(45),
        STAGGERED_TEXT(46),
        PURCHASE_COURSE_DESIGN_CARD_NEW(47),
        CAROUSEL_PURCHASE_CARD_V2(48),
        COURSE_IMAGE_CAROUSEL_V2(49),
        CAROUSEL_CARDS_WITH_TEXT_4_ANNOUNCEMENT(50),
        STATS_TILES_HORIZONTAL(51),
        MYSCHEDULE_CARD(52),
        COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG_V2(53),
        CONTENT_LISTING(54);

        /**
         * Both lookups scan values() on each call. valueOfType compares names case-sensitively:
         * "STATS" gives 23, while "stats" or null gives -1.
         */
        companion object {
            /** The view type for a card type name; -1 for a missing or unknown one. */
            fun valueOfType(type: String?): Int = values().firstOrNull { it.name == type }?.value ?: -1

            /**
             * Reverse of value: 23 gives STATS, while 0 or 55 gives null.
             */
            fun getInstance(value: Int): CardType2? = values().firstOrNull { it.value == value }
        }
    }

    /** Day numbers as java.util.Calendar counts them. */
    enum class WeekDay(val dayNumber: Int) {
        /**
         * Calendar numbers Sunday as 1 through Saturday as 7, so dayNumber can go straight into
         * Calendar.set with DAY_OF_WEEK.
         */
        SUNDAY(Calendar.SUNDAY),
        MONDAY(Calendar.MONDAY),
        TUESDAY(Calendar.TUESDAY),
        WEDNESDAY(Calendar.WEDNESDAY),
        THURSDAY(Calendar.THURSDAY),
        FRIDAY(Calendar.FRIDAY),
        SATURDAY(Calendar.SATURDAY)
    }

    enum class ContentType(val value: Int) {
        VIDEO(1),
        FOLDER(2),
        FILE(3),
        TEST(4)
    }

    /**
     * COURSE is the only listed source; CommonUtils.toSourceType falls back to -1 when none is
     * given.
     */
    enum class SourceType(val value: Int) {
        COURSE(1)
    }

    /** Download states; 3 is a finished download. */
    enum class DownloadState(val state: Int) {
        FILE_ALREADY_DOWNLOADED(3)
    }

    enum class ListingType {
        LISTING_WITHOUT_FILTER_SORT
    }

    /** Where a help video is offered (HelpVideoData.type). */
    enum class HelpVideoType(val value: Int) {
        ADD_ASSIGNMENT(1),
        ADD_BATCH_MATERIAL(2),
        NOTIFICATION_CENTER(3),
        STORE_BOTTOM(4),
        STORE_CENTER(5)
    }

    /**
     * Entries keep mixed-case names, so name() yields "Online", unlike the upper-case names of the
     * other enums here.
     */
    enum class TestTypeValue(val value: Int) {
        Online(1),
        Offline(2),
        Practice(3),
        Subjective(4)
    }

    /** Profile tab names as the server sends them. */
    enum class ProfileTabType(val value: String) {
        INFO("INFO"),
        BATCHES("BATCHES"),
        COURSES("COURSES"),
        PERFORMANCE("PERFORMANCE"),
        PAYMENTS("PAYMENTS"),
        ASSIGNMENTS("ASSIGNMENTS")
    }

    enum class ProfileFieldType(val value: String) {
        TEXT("TEXT"),
        RADIO("RADIO"),
        COUNTRY_CODE("COUNTRY_CODE"),
        DATE("DATE"),
        DOCUMENT_UPLOAD("DOCUMENT_UPLOAD")
    }

    /** Sort keys sent to the server. */
    enum class SortField(val value: String) {
        CREATED_AT("createdAt"),
        NAME("name"),
        TITLE("title")
    }

    /**
     * Info level under the Analytics tag; with no Timber tree planted, nothing is written.
     */
    fun logEvent(event: String) {
        Timber.tag("Analytics").i(event)
    }

    /**
     * Writes the same line as logEvent.
     */
    fun logEventWithContext(context: Context?, event: String) {
        logEvent(event)
    }

    /**
     * Formats the line as "student: " followed by the event, so "login" logs "student: login".
     */
    fun trackStudentEvent(context: Context?, event: String) {
        Timber.tag("Analytics").i("student: %s", event)
    }

    /**
     * Same as the student variant, with a "tutor: " prefix.
     */
    fun trackTutorEvent(context: Context?, event: String) {
        Timber.tag("Analytics").i("tutor: %s", event)
    }
}
