/*
 * Shows a list of card models as carousel event items in a RecyclerView, filling in a heading, a
 * subheading, a time line, an emblem, a footer icon and a status label for each card. The status
 * depends on the card's statusType: "TEXT" shows the text sent with the card, and "TIMESERIES"
 * builds a label (ongoing, completed, a countdown or an on-date label) by comparing now with the
 * card's start and end date and time strings. Those strings are parsed with one combined date-time
 * pattern built from a string resource. computeEventStatus stores the current time in the shared
 * currentDate field before any of its comparisons read it. A tap on the item sends an analytics
 * event and then opens the card's deeplink, and a tap on the date row opens the footer deeplink.
 */
package dashboard.cards.v2

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.khal.huvon.R
import app.data.analytics.events.EventTracker
import app.utils.DateTimeUtils
import app.utils.DeeplinkNavigator
import app.utils.ErrorLogger
import app.utils.TimeUtils
import app.utils.ViewUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern

/**
 * A null cards list makes the carousel empty; screenName and sectionIndex are only passed on to
 * click tracking.
 */
class CarouselEventAdapter(
    private val context: Context,
    private val cards: ArrayList<CardResponseModel>?,
    private val screenName: String?,
    private val sectionIndex: Int
) : RecyclerView.Adapter<CarouselEventAdapter.EventViewHolder>() {

    /**
     * Overwritten by every computeEventStatus call, so it holds the time of the latest TIMESERIES
     * bind, cut down to the fields the combined date-time pattern keeps.
     */
    private var currentDate: Date? = null
    private var dateFilter: String? = null
    /**
     * Matches a 12-hour time at the start of a string, such as "9:05 pm" or "09:05am", with the
     * am/pm part optional.
     */
    private val timePattern =
        Pattern.compile("^(?:1[0-2]|0?[0-9]):[0-5][0-9]\\s?(?:am|pm)?")
    private var selectedPosition = 0
    /**
     * Fallback label, kept whenever no rule below picks a status.
     */
    private val defaultStatus = ""
    /**
     * With a time-only pattern the parsed Date falls on SimpleDateFormat's default base day rather
     * than today; on failure the stack trace is printed and null returned.
     */
    private fun parseTime(time: String): Date? {
        return try {
            val format =
                SimpleDateFormat(TimeUtils.STANDARD_TIME_FORMAT, Locale.getDefault())
            format.parse(time)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    override fun getItemCount(): Int = cards?.size ?: 0

    /**
     * Any null from parseStartDateTime hits a !! and throws NullPointerException; bind catches it
     * and keeps the default status.
     */
    @Throws(ParseException::class)
    private fun computeEventStatus(cardResponseModel:CardResponseModel):String{
        val startDate=cardResponseModel.startDate
        val endDate=cardResponseModel.endDate
        val startTime=cardResponseModel.startTime
        val endTime=cardResponseModel.endTime
        val currentDateRawFormat=Calendar.getInstance().time
        // Fills the two slots of the shared resource with the date and time patterns, giving the
        // same combined pattern that parseStartDateTime uses, so both sides of each comparison are
        // read the same way.
        val e=String.format(ValmeraApplication.context.getString(R.string.comma_separated_full_date_time),
            TimeUtils.STANDARD_DATE_FORMAT,
            TimeUtils.STANDARD_TIME_FORMAT
        )
        val raw=SimpleDateFormat(e, Locale.getDefault())
        val s=String.format(ValmeraApplication.context.getString(R.string.comma_separated_full_date_time),
            TimeUtils.STANDARD_DATE_FORMAT,
            TimeUtils.STANDARD_TIME_FORMAT
        )
        val currentDateWrtFormat=SimpleDateFormat(s, Locale.getDefault())
        if(currentDateRawFormat.after( parseStartDateTime(startDate,startTime))){
            println(" 1002 true after  ")

        }else if(currentDateRawFormat.before( parseStartDateTime(startDate,startTime))){
            println(" 1002 true before  ")

        }else
            println(" 1002 same  ")

        // Formatting now and parsing it back drops any precision the combined pattern lacks, so
        // now is compared at the same granularity as the card times.
        currentDate=currentDateWrtFormat.parse( raw.format(currentDateRawFormat))


/////////////////////Get Current Date Time//////////////////////////////////
        val simpleDateFormat = SimpleDateFormat(
            TimeUtils.STANDARD_TIME_FORMAT,
            Locale.getDefault()
        )
        parseTime(simpleDateFormat.format(Date()))

////////////////////Current Date Time///////////////////////////////

        val c = Date()
        var df = SimpleDateFormat(TimeUtils.STANDARD_DATE_FORMAT, Locale.getDefault())

        val formattedDate_ = df.format(c)

        val timestamp_ = DateTimeUtils.logDate(formattedDate_, TimeUtils.STANDARD_DATE_FORMAT)
        var status=defaultStatus
        // A card without a start date keeps the default status.
        if (!startDate.isNullOrEmpty()){


            // Read only in the branch without an end date or end time below, where it is the
            // cut-off for the on-date label.
            val extractedStartDate_: Date = DateTimeUtils.getDateInstanceFromIstString(startDate, TimeUtils.STANDARD_DATE_FORMAT)


            // Handle end time and end date
            if (startDate.isNullOrEmpty().not() && endDate.isNullOrEmpty().not()) {

                val extractedEndDate_ = DateTimeUtils.getDateInstanceFromIstString(endDate, TimeUtils.STANDARD_DATE_FORMAT)


                // Compare both end date and end time with current date and time
                when {
                    // Start and end both today, for example 10:00 to 12:00: now 11:00 gives
                    // ongoing, 09:00 gives a countdown to the start time, and 13:00 gives
                    // completed through the last check. A now exactly equal to the start matches
                    // neither test and keeps the default.
                    isToday(parseStartDateTime(startDate,startTime)) && isToday(
                        parseStartDateTime(
                            endDate,
                            endTime
                        )
                    ) -> {

                        var givenStartTimeInMilis =
                            parseStartDateTime(startDate, startTime)?.time
                        if (currentDate?.time!! > givenStartTimeInMilis!!) {
                            val givenEndTimeInMilis = parseStartDateTime(endDate, endTime)?.time
                            if (currentDate?.time!! < givenEndTimeInMilis!!) {
                                status = ValmeraApplication.context.getString(R.string.event_ongoing)
                            }
                        }
                        else {
                            val givenStartTimeInMilis =
                                parseStartDateTime(startDate, startTime)?.time
                            if (currentDate?.time!! < givenStartTimeInMilis!!) {
                                status = formatTimeUntilStart(startTime)
                            }
                        }

                        val givenEndTimeInMilis = parseStartDateTime(endDate, endTime)?.time
                        // Runs after the checks above and overrides them whenever now is past the
                        // end.
                        if (currentDate?.time!! > givenEndTimeInMilis!!) {
                            status = ValmeraApplication.context.getString(R.string.event_completed)
                        }
                    }
                    // Only the start is today, so the end is on another day. The checks run in
                    // order, and the later countdown and completed checks overwrite the ongoing
                    // result where they match.
                    isToday(parseStartDateTime(startDate,startTime)) -> {
                        var givenStartTimeInMilis =
                            parseStartDateTime(startDate, startTime)?.time
                        if (currentDate?.time!! > givenStartTimeInMilis!!) {
                            var givenEndTimeInMilis = parseStartDateTime(endDate, endTime)?.time
                            if (currentDate?.time!! < givenEndTimeInMilis!!) {
                                status = ValmeraApplication.context.getString(R.string.event_ongoing)
                            }
                        }

                        val givenStartTimeInMilis_ =
                            parseStartDateTime(startDate, startTime)?.time
                        if (currentDate?.time!! - givenStartTimeInMilis_!! < 0) {
                            status = formatTimeUntilStart(startTime)
                        } else {
                            var givenEndTimeInMilis = parseStartDateTime(endDate, endTime)?.time
                            if (currentDate?.time!! > givenEndTimeInMilis!!) {
                                status = ValmeraApplication.context.getString(R.string.event_completed)
                            }
                        }
                    }
                    else -> {

                        if ( currentDate?.time!! < parseStartDateTime(startDate, startTime)?.time!!) {
                            // The start date is converted from and to the same pattern before it
                            // fills the on-date format.
                            status = String.format(ValmeraApplication.context.getString(R.string.on_date_formate),
                                TimeUtils.convertDateFormat(startDate,TimeUtils.STANDARD_DATE_FORMAT,TimeUtils.STANDARD_DATE_FORMAT))
                        }
                        else if ( currentDate?.time!! > parseStartDateTime(endDate, endTime)?.time!!) {
                            status = ValmeraApplication.context.getString(R.string.event_completed)
                        }
                        else {
                            status = defaultStatus
                        }

                    }
                }
            } else{
                // No end date. With an end time but no start time, neither case matches and the
                // default is kept.
                when {
                    // Treated as a single-day event whose end is the end time on the start date.
                    endTime.isNullOrEmpty().not() && startDate.isNullOrEmpty().not() && startTime.isNullOrEmpty().not() -> {

                        if (isToday(parseStartDateTime(startDate,startTime))) {

                            var givenStartTimeInMilis =
                                parseStartDateTime(startDate, startTime)?.time

                            if (currentDate?.time!! > givenStartTimeInMilis!! &&
                                currentDate?.time!! < parseStartDateTime(startDate, endTime)?.time!!) {
                                status =
                                    ValmeraApplication.context.getString(R.string.event_ongoing)
                            } else {
                                val givenStartTimeInMilis_ =
                                    parseStartDateTime(startDate, endTime)?.time
                                // Reached only when now is not between start and end; a now before
                                // that day's end means now is at or before the start, so a
                                // countdown is shown.
                                if (currentDate?.time!! - givenStartTimeInMilis_!! < 0) {

                                    status = formatTimeUntilStart(startTime)
                                }
                            }

                            var givenEndTimeInMilis = parseStartDateTime(startDate, endTime)?.time
                            // Past the end time on the start date, this overrides the earlier
                            // labels.
                            if (currentDate?.time!! > givenEndTimeInMilis!!) {
                                status = ValmeraApplication.context.getString(R.string.event_completed)

                            }

                        }else{
                            // Not today: any time before the start shows the on-date label, and
                            // any time after it shows completed.
                            if (currentDate?.before(parseStartDateTime(startDate, startTime))!!) {
                                status = String.format(ValmeraApplication.context.getString(R.string.on_date_formate),
                                    TimeUtils.convertDateFormat(startDate,TimeUtils.STANDARD_DATE_FORMAT,TimeUtils.STANDARD_DATE_FORMAT))


                            }else  if (currentDate?.after(parseStartDateTime(startDate, startTime))!!) {
                                status = ValmeraApplication.context.getString(R.string.event_completed)
                            }
                        }

                    }
                    endTime.isNullOrEmpty() && endDate.isNullOrEmpty() -> {

                        // A start already passed yields the completed label here.
                        if ( currentDate?.time!! > parseStartDateTime(startDate, startTime)?.time!!) {
                            status = ValmeraApplication.context.getString(R.string.event_completed)
                        }
                        else if (currentDate?.before(extractedStartDate_)!!) {

                            status = String.format(ValmeraApplication.context.getString(R.string.on_date_formate),
                                TimeUtils.convertDateFormat(startDate,TimeUtils.STANDARD_DATE_FORMAT,TimeUtils.STANDARD_DATE_FORMAT))

                        }
                        else if (isToday(parseStartDateTime(startDate, startTime))) {
                            val givenStartTimeInMilis_ =
                                parseStartDateTime(startDate, startTime)?.time
                            if (currentDate?.time!! < givenStartTimeInMilis_!!) {
                                status = startTime?.let { formatTimeUntilStart(it) }.toString()
                            }
                        }
                    }
                }
            }
        }
        return status


    }
    /**
     * Joins the date and time with the resource's separator and parses the result with the
     * combined pattern. A null part becomes the text "null" and fails to parse, so any bad input
     * gives null after the stack trace is printed.
     */
    fun parseStartDateTime(start_date: String?, startTime: String?):Date?{
        try {
            val e=String.format(ValmeraApplication.context.getString(R.string.comma_separated_full_date_time),
                TimeUtils.STANDARD_DATE_FORMAT,
                TimeUtils.STANDARD_TIME_FORMAT
            )
            val format=SimpleDateFormat(e, Locale.getDefault())
            val s=String.format(ValmeraApplication.context.getString(R.string.comma_separated_full_date_time),
                start_date,startTime
            )
            return format.parse(s)
        }catch (e:Exception){
            e.printStackTrace()
        }
        return null
    }
    fun getDefaultStatus():String{
        return defaultStatus
    }


    /**
     * A null date counts as not today; otherwise DateUtils compares it with the device's current
     * day.
     */
    fun isToday(date: Date?): Boolean {
        return if (date != null) {
            DateUtils.isToday(date.time)
        } else {
            false
        }
    }


    /**
     * When cards is null nothing is bound.
     */
    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        cards?.get(position)?.let {
            holder.bind(it)
        }
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_carousel_event, parent, false)
        return EventViewHolder(v)
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    /**
     * Inner, so it reads the adapter's cards, context, screenName and sectionIndex directly.
     */
    inner class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val heading: TextView = itemView.findViewById(R.id.tvHeading)
        val subHeading: TextView = itemView.findViewById(R.id.subHeading)
        val timeView: TextView = itemView.findViewById(R.id.tvTime)
        val statusView: TextView = itemView.findViewById(R.id.tvStatus)
        val emblemView: TextView = itemView.findViewById(R.id.tvEmblem)
        val footerIcon: ImageView = itemView.findViewById(R.id.imgFootericon)
        val menuIcon: ImageView = itemView.findViewById(R.id.imgThreeDots)

        val dateLayout: LinearLayout = itemView.findViewById(R.id.ll_Date)
        val menuLayout: LinearLayout = itemView.findViewById(R.id.ll_threedots)
        /**
         * Listeners are set once for each holder. They look up the card by its position at click
         * time, so a recycled holder always acts on the item it currently shows.
         */
        init {
            menuIcon.setOnClickListener { onThreeDotsClick(it) }
            dateLayout.setOnClickListener { openFooterDeeplink(it) }
            itemView.setOnClickListener { trackCardClick(it) }
        }

        private fun openFooterDeeplink(view: View?) {
            // absoluteAdapterPosition is NO_POSITION (-1) while an item is being removed.
            // getOrNull(-1) then finds no card and nothing opens.
            cards?.getOrNull(absoluteAdapterPosition)?.footer?.deeplink?.let { deeplink->
             DeeplinkNavigator.DeeplinkRouter.openDeeplink(context, deeplink, null)
            }
        }

        /**
         * Three-dot taps do nothing in this class.
         */
        open fun onThreeDotsClick(view: View?) {}
        private fun trackCardClick(view: View) {
            // The tracking failure is caught below; this lookup sits outside the try, so an invalid
            // position here yields null.
            val cardModel = cards?.getOrNull(absoluteAdapterPosition)
            try {
                // Only the heading, subheading and text fields that are non-null go into the extra
                // map.
                val extra =
                    HashMap<String, Any>()
                cardModel?.heading?.let { extra.put("heading", it) }
                cardModel?.subHeading?.let { extra.put("sub_heading", it) }
                cardModel?.text?.let { extra.put("text", it) }
                EventTracker.trackCardClick(
                    context,
                    absoluteAdapterPosition,
                    sectionIndex,
                    "carousel_events_card",
                    null,
                    cardModel?.deeplink,
                    null,
                    cardModel?.title,
                    screenName,
                    extra,
                )
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
            // Outside the try, so the deeplink still opens when tracking throws.
            cardModel?.deeplink?.let { deeplink ->
                DeeplinkNavigator.DeeplinkRouter.openDeeplink(context, deeplink, null)
            }
        }

        fun bind(data: CardResponseModel) {
            // Runs on every bind, so the adapter's selectedPosition ends up as the last position
            // bound.
            setSelectedPosition(position)
            // A fresh drawable is fetched and tinted on every bind, using the emblem background
            // colour or white when none is given.
            var emblemDrawable = ErrorLogger.getDrawable(
                R.drawable.shape_rectangle_filled_white_outline_gray_r17,
                context
            )
            ViewUtils.setBackgroundTint(emblemDrawable, emblemView, data.emblem?.bgColor, "#ffffff")
            emblemView.background = emblemDrawable

            heading.text = data.heading
            subHeading.text = data.subHeading
            // The footer heading is used only when footer1 is missing or has neither epoch;
            // otherwise the label is built from the epochs.
            if(data.footer1?.epoch1 == null && data.footer1?.epoch2 == null){
                timeView.text = data.footer?.heading
            }else{
                setDateLabel(timeView,data.footer1?.txt,data.footer1?.epoch1,data.footer1?.epoch2)
            }

            ViewUtils.loadImage(footerIcon, data.footer?.icon, R.drawable.ic_clock_time)
            // The menu row is shown only when threeDotMenu is non-empty.
            menuLayout.visibility =if (!data.threeDotMenu.isNullOrEmpty()) View.VISIBLE else View.GONE

            emblemView.text = data.emblem?.text
            ViewUtils.setTextColor(emblemView, data.emblem?.color, "#ffffff")

            var status=getDefaultStatus()

            // The comparison is case-sensitive, and a null statusType matches neither type. Any
            // other type, or "TEXT" with a null statusText, keeps the default.
            if(data.statusType.equals("TEXT")){
                if(data.statusText!=null){
                    status=data.statusText!!
                }
            }else  if (data.statusType.equals("TIMESERIES")){
                // A parse or null failure inside the computation is logged, and the default label
                // stays.
                try{
                    status=computeEventStatus(data)
                }catch (ex:Exception){
                    ErrorLogger.log(ex)
                }
            }
            // Always assigned, so a recycled holder never keeps the previous card's status.
            statusView.text = status

        }
    }
    fun setDateFilter(date: String?) {
        dateFilter = date
    }
    /**
     * Concatenates the optional text, the start as a date and time, and then " - " with the end.
     * For example, with only an end epoch the label starts with " - "; with only the text, it is
     * that text alone.
     */
    private fun setDateLabel(textView: TextView, sourceTxt: String?, startEpoch: Long?, endEpoch: Long?) {

        var result = ""
        sourceTxt?.let {
            result += it
        }
        startEpoch?.let{
            val s= textView.context.getString(R.string.comma_separated_full_date_time)
          result+=  String.format(
                s,
                TimeUtils.formatEpoch(it,TimeUtils.STANDARD_DATE_FORMAT),
                TimeUtils.formatEpoch(it,TimeUtils.STANDARD_TIME_FORMAT)
            )
        }

        endEpoch?.let{
            result+= " - "+ String.format(
                textView.context.getString(R.string.comma_separated_full_date_time),
                TimeUtils.formatEpoch(it,TimeUtils.STANDARD_DATE_FORMAT),
                TimeUtils.formatEpoch(it,TimeUtils.STANDARD_TIME_FORMAT)
            )
        }
        textView.text=result


    }
    /**
     * Returns the hours and minutes from now until startTime as time of day, counting across
     * midnight when that time has already passed. A null or unparsable startTime throws here, and
     * bind's catch handles it.
     */
    @SuppressLint("SimpleDateFormat")
    @Throws(ParseException::class)
    fun formatTimeUntilStart(startTime: String?): String {
        val currentTime = Date()

        val dateFormat_ = SimpleDateFormat(TimeUtils.STANDARD_TIME_FORMAT, Locale.getDefault())
        val currentTimeString = dateFormat_.format(currentTime)

        val dateFormat = SimpleDateFormat(TimeUtils.STANDARD_TIME_FORMAT, Locale.getDefault())
        // The round trip puts now on the same base day as the parsed start time, so only the time
        // of day is compared.
        val currentDate = dateFormat.parse(currentTimeString)

        val endDate = dateFormat.parse(startTime)
        val endOfDay = dateFormat.parse("24:00:00")
        val startOfDay = dateFormat.parse("00:00:00")

        val currentTimeInMillis = currentDate.time
        val endTimeInMillis = endDate.time
        val endOfDayInMillis = endOfDay.time
        val startOfDayInMillis = startOfDay.time

        // If 24:00:00 parses to one day after 00:00:00, a now of 22:30 and a start of 01:15 give
        // -21h15m, which becomes (24:00-22:30)+(01:15-00:00) = 2h45m.
        var differenceInMillis = endTimeInMillis - currentTimeInMillis
        // Start time already passed today: count through midnight
        if (differenceInMillis < 0) {
            val endOfDay = dateFormat.parse("24:00:00")
            val startOfDay = dateFormat.parse("00:00:00")
            val endOfDayInMillis = endOfDay.time
            val startOfDayInMillis = startOfDay.time
            differenceInMillis =
                (endOfDayInMillis - currentTimeInMillis) + (endTimeInMillis - startOfDayInMillis)
        }
        val oneDayInMillis = 24 * 60 * 60 * 1000L
        // Keeps the difference below one day; a start equal to now gives 0 hours and 0 minutes.
        differenceInMillis %= oneDayInMillis
        // For example, 9,900,000 ms gives 2 hours, and the remaining 2,700,000 ms give 45 minutes.
        val hours = differenceInMillis / (60 * 60 * 1000)
        val minutes = (differenceInMillis % (60 * 60 * 1000)) / (60 * 1000)
        val string=context.getString(R.string.event_start_time)
        // The hours and the minutes are passed as Long values to the resource's format.
        val formattedTime = String.format(string, hours, minutes)
        return formattedTime
    }





}
