/*
 * Shows issue dates either as a compact inline summary (a text, a sub text and an icon) or as a
 * full calendar that switches between day, month and year grids. setData groups the issue dates by
 * year and month into CalendarState and splits the years that have issues into pages of up to
 * twelve. populateTable then clears a TableLayout and rebuilds it from that state for the current
 * view type, enabling only cells that have issues. navigate moves the state one step and fills the
 * ViewSwitcher's hidden child before sliding it in, while refreshCalendar redraws the visible
 * child in place. In inline mode layoutHolder stays null, so the grid methods change state but
 * draw nothing.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.core.content.ContextCompat

import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo

import app.listeners.StyleableAttrs
import app.flow.listeners.CalendarOrPopupClickListener
import app.reader.CalendarCellClickListener
import app.reader.CalendarNextClickListener
import app.reader.CalendarPopupClickListener
import app.reader.CalendarPreviousClickListener
import app.reader.CalendarViewTypeClickListener
import app.reader.CalendarYearClickListener
import app.reader.ReflectivePopupWindow

import display.DisplayUtils

import java.text.DateFormat
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Hashtable
import java.util.Locale

/**
 * The mode is fixed at construction by the inline attribute: inline inflates the summary row,
 * otherwise a CalendarLayout is created and filled with the day view at once.
 */
class CalendarView(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {
    companion object {
        /**
         * Used as zero for the first page index and for the hour, minute, second and millisecond
         * fields of the month's first day.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Set only by createCalendarView in non-inline mode; every grid method checks it first.
     */
    var layoutHolder: CalendarLayout? = null
    /**
     * Only isLoading is consulted here, by showLoadingState.
     */
    var listener: OnDateSelectedListener? = null
    var titleView: TextView? = null
    var popupWindow: ReflectivePopupWindow? = null
    val inline: Boolean
    /**
     * These formats capture the default locale when the view is built; dateFormat picks between
     * fullDateFormat and monthYearFormat for the inline text.
     */
    val monthYearFormat = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
    val monthFormat = SimpleDateFormat("MMM", Locale.getDefault())
    val fullDateFormat =
        SimpleDateFormat(context.getString(R.string.date_format_1), Locale.getDefault())
    var dateFormat = fullDateFormat
    val state = CalendarState()
    var topBorder: View? = null
    var calendarTextView: TextView? = null
    var calendarSubTextView: TextView? = null
    var inlineLayout: RelativeLayout? = null
    var textIconView: ImageView? = null

    init {
        contentDescription = resources.getString(R.string.calendar_desc)
        val attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.inlineAttrs)
        // Reads the first attribute of StyleableAttrs.inlineAttrs, defaulting to false; recycle
        // sits in finally so the TypedArray is released even if reading throws.
        inline = try {
            attributes.getBoolean(0, false)
        } finally {
            attributes.recycle()
        }
        // Only the summary views are looked up here, and layoutHolder stays null.
        if (inline) {
            LayoutInflater.from(context).inflate(R.layout.pr_calendar_inline, this, true)
            topBorder = findViewById(R.id.top_border)
            calendarTextView = findViewById(R.id.calendarText)
            calendarSubTextView = findViewById(R.id.calendar_sub_text)
            inlineLayout = findViewById(R.id.inlineLayout)
            val inArrow = findViewById<ImageView>(R.id.arrowIcon)
            textIconView = findViewById(R.id.textIcon)

        } else {
            addView(createCalendarView())
        }
    }

    enum class ViewType(val id: Int) {
        DAY(0), MONTH(1), YEAR(2);

        /**
         * Cycles DAY to MONTH to YEAR and back to DAY.
         */
        val nextViewType: ViewType
            get() = if (id == 2) {
                DAY
            } else {
                values().first { it.id == id + 1 }
            }

        /**
         * Defined for MONTH and YEAR only: DAY would look for id -1, find no match, and first
         * throws NoSuchElementException.
         */
        val previousViewType: ViewType
            get() = values().first { it.id == id - 1 }
    }

    interface OnDateSelectedListener {
        fun onDateSelected(date: Date)
        fun isLoading(): Boolean
    }

    /**
     * The switcher's children must be TableLayouts, because populateTable callers cast currentView
     * and nextView to TableLayout.
     */
    class CalendarLayout(context: Context) : LinearLayout(context) {
        val calendarRootView: View
        val progressView: View
        val prevButton: View
        val nextButton: View
        val switcher: ViewSwitcher
        val monthTitle: TextView

        init {
            LayoutInflater.from(context).inflate(R.layout.pr_calendar_view, this)
            calendarRootView = findViewById(R.id.calendar_root_view)
            progressView = findViewById(R.id.initial_progress)
            prevButton = findViewById(R.id.order_but_prev)
            nextButton = findViewById(R.id.order_but_next)
            switcher = findViewById(R.id.order_calendar_switcher)
            monthTitle = findViewById(R.id.order_month)
        }
    }

    /**
     * The shared model: the shown position (currentYear and zero-based currentMonth), the grouped
     * issue dates and the pages of years; populate methods read it, navigate and setData write it.
     */
    inner class CalendarState {
        var selectedDate: Date? = null
        var hasMultipleDates = false
        /**
         * Scratch instance: setData sets it to each issue date and toCalendar to selectedDate, so
         * a value returned by toCalendar holds only until the next such call.
         */
        val calendar = Calendar.getInstance()
        var currentYear = calendar[Calendar.YEAR]
        var currentMonth = calendar[Calendar.MONTH]
        var pickerYear = calendar[Calendar.YEAR]
        /**
         * Year to zero-based month to that month's issues, with years and months in first-seen
         * order.
         */
        var dateMap = linkedMapOf<Int, MutableMap<Int, MutableList<IssueDateInfo>>>()
        /**
         * Pages of up to twelve sorted years that have issues; until setData runs it holds one
         * page with the current year so currentChunk has something to return.
         */
        var chunks: ArrayList<List<Int>> =
            mutableListOf<List<Int>>(mutableListOf(currentYear)) as ArrayList<List<Int>>
        var pageIndex = DEFAULT_INDEX
        var viewType = ViewType.DAY

        /**
         * true lands on the page's last year and false on its first; navigate passes true when
         * paging back, so going from [2022, 2023] back to [2010..2021] gives 2021.
         */
        fun setYearPosition(start: Boolean) {
            if (start) {
                pickerYear = currentChunk().last()
                currentYear = pickerYear
            } else {
                pickerYear = currentChunk().first()
                currentYear = pickerYear
            }
        }

        /**
         * Moves to the next year that has issues, crossing to the next page's first year at a page
         * end; with chunks [[2010..2021], [2022, 2023]] and currentYear 2021 it sets pageIndex 1
         * and returns 2022. Years without issues are not in chunks and are skipped. Callers check
         * canStepForward first.
         */
        fun stepForward(): Int {
            if (currentChunk().last() == currentYear) {
                currentYear = chunks[++pageIndex].first()
            } else {
                currentYear = currentChunk()[currentChunk().indexOf(currentYear) + 1]
            }
            return currentYear
        }

        /**
         * Mirror of stepForward: at a page's first year it moves to the previous page's last year.
         */
        fun stepBackward(): Int {
            if (currentChunk().first() == currentYear) {
                currentYear = chunks[--pageIndex].last()
            } else {
                currentYear = currentChunk()[currentChunk().indexOf(currentYear) - 1]
            }
            return currentYear
        }

        /**
         * False only on the last page while currentYear is that page's last year.
         */
        fun hasLaterEntries(): Boolean =
            pageIndex != chunks.size - 1 || currentChunk().last() != currentYear

        /**
         * False only on the first page while currentYear is that page's first year.
         */
        fun hasEarlierEntries(): Boolean =
            pageIndex != 0 || currentChunk().first() != currentYear

        /**
         * In the day view a step is also allowed within the current year while the current month
         * is before its latest month with issues. If the year has no entries, no such step is
         * allowed.
         */
        fun canStepForward(viewType: ViewType): Boolean = when (viewType) {
            ViewType.DAY -> {
                hasLaterEntries() ||
                        (dateMap[currentYear]
                            ?.keys
                            ?.maxOrNull()?.let { it > currentMonth } == true)
            }
            // Month view only moves between years.
            ViewType.MONTH -> hasLaterEntries()
            // Year view moves whole pages, so this ignores which year is current.
            ViewType.YEAR -> pageIndex != chunks.size - 1
        }

        fun canStepBackward(viewType: ViewType): Boolean = when (viewType) {
            // In day view, issues in March and June while viewing June (month 5) allow a step
            // back, because the earliest month 2 is before 5.
            ViewType.DAY -> {
                hasEarlierEntries() ||
                        (dateMap[currentYear]?.keys?.minOrNull()?.let { it < currentMonth } == true)
            }
            ViewType.MONTH -> hasEarlierEntries()
            ViewType.YEAR -> pageIndex != 0
        }

        fun currentChunk(): List<Int> {
            return chunks[pageIndex]
        }

        /**
         * Returns the shared calendar set to selectedDate, the same instance on each call, or null
         * when nothing is selected.
         */
        fun toCalendar(): Calendar? {
            if (selectedDate != null) {
                calendar.time = selectedDate
            } else {
                return null
            }
            return calendar
        }
    }

    /**
     * The result is indexed like Calendar.DAY_OF_WEEK (1 is SUNDAY through 7 SATURDAY); index 0
     * stays empty, as DateFormatSymbols supplies it.
     */
    private fun getWeekDays(): Array<String> {
        val weekDays = DateFormatSymbols(Locale.getDefault()).weekdays
        val millis = System.currentTimeMillis()
        val shortFormat: DateFormat = SimpleDateFormat("EEEEE", Locale.getDefault())
        val longFormat: DateFormat = SimpleDateFormat("EEEE", Locale.getDefault())
        val labels = Hashtable<String, String>()

        // Formats eight consecutive days starting now, so all seven weekdays get an entry keyed by
        // full name, which matches the names in weekDays.
        for (i in weekDays.indices) {
            val calendar = Calendar.getInstance()
            calendar.time = Date(millis + i * 24 * 60 * 60 * 1000)
            val long = longFormat.format(calendar.time)
            val short = shortFormat.format(calendar.time).uppercase(Locale.getDefault())
            labels[long] = short
        }
        // Prefer the narrow label where it is shorter than the default short label
        val defaultLabels = DateFormatSymbols(Locale.getDefault()).shortWeekdays
        for (i in weekDays.indices) {
            if (!TextUtils.isEmpty(weekDays[i])) {
                val title = labels[weekDays[i]]
                // If the EEEEE label for Monday were "M" and the short name "Mon", "M" would be
                // used; otherwise the short name is uppercased.
                weekDays[i] = if (labels.containsKey(weekDays[i]) && title != null
                    && title.length < defaultLabels[i].length
                ) {
                    title
                } else {
                    defaultLabels[i].uppercase(Locale.getDefault())
                }
            }
        }

        return weekDays
    }

    /**
     * A positive direction moves to the earlier month, year or page and a negative one to the
     * later; zero changes no state but still refills and shows the hidden child.
     */
    fun navigate(viewType: ViewType, direction: Int) {
        showLoadingState()
        if (layoutHolder != null) {
            val context = context
            when {
                direction > 0 -> {
                    // Returns before touching the switcher when the step is not allowed.
                    if (!state.canStepBackward(viewType)) return
                    when (viewType) {
                        ViewType.DAY -> {
                            // January wraps to December of the previous year with issues, which
                            // can skip years: at January 2021 with issues only in 2019 and 2021
                            // this lands on December 2019.
                            if (state.currentMonth == 0) {
                                state.stepBackward()
                                state.currentMonth = 11
                            } else {
                                state.currentMonth--
                            }
                        }
                        ViewType.MONTH -> state.stepBackward()
                        ViewType.YEAR -> {
                            // moves to the previous page of years
                            state.chunks[--state.pageIndex]
                            state.setYearPosition(true)
                        }
                    }
                    layoutHolder!!.switcher.setInAnimation(context, R.anim.slide_right_in)
                    layoutHolder!!.switcher.setOutAnimation(context, R.anim.slide_right_out)
                }
                direction < 0 -> {
                    if (!state.canStepForward(viewType)) return
                    when (viewType) {
                        ViewType.DAY -> {
                            // December wraps to January of the next year with issues.
                            if (state.currentMonth == 11) {
                                state.stepForward()
                                state.currentMonth = 0
                            } else {
                                state.currentMonth++
                            }
                        }
                        ViewType.MONTH -> state.stepForward()
                        ViewType.YEAR -> {
                            // moves to the next page of years
                            state.chunks[++state.pageIndex]
                            state.setYearPosition(false)
                        }
                    }
                    layoutHolder!!.switcher.setInAnimation(context, R.anim.slide_left_in)
                    layoutHolder!!.switcher.setOutAnimation(context, R.anim.slide_left_out)
                }
            }
            // The hidden child is rebuilt and then swapped in with the animations set above, so
            // the visible table is not rebuilt while it slides out.
            populateTable(layoutHolder!!.switcher.nextView as TableLayout, viewType)
            layoutHolder!!.switcher.showNext()
        }
    }

    /**
     * Builds cells for the month and year grids, four to a row; size is the root view's width less
     * 32 times DisplayUtils.density, over 4, so 1080 px at density 3 gives (1080 - 96) / 4 = 246
     * px square. Before layout the width reads as 0.
     */
    fun createDateCell(
        text: String, selectedCell: Boolean, enabled: Boolean, listener: OnClickListener
    ) = TextView(context).apply {
        setBackgroundResource(R.drawable.calendar_date_big_bg)
        isSelected = selectedCell
        isEnabled = enabled
        gravity = Gravity.CENTER

        val screenWidth = layoutHolder?.calendarRootView?.width ?: 0
        val cellSize =
            (screenWidth.minus((DisplayUtils.density * 32).toInt())) / 4
        width = cellSize
        height = cellSize

        if (selectedCell) {
            setTextColor(ContextCompat.getColor(context, R.color.colorOnPrimary))
        } else {
            setTextAppearance(R.style.CalendarTD)
        }

        setText(text)
        setOnClickListener(listener)
    }

    fun createCalendarView(): CalendarLayout {
        // layoutHolder is set before populateTable because populateTable returns early while it is
        // null.
        return CalendarLayout(context).also {
            layoutHolder = it
            populateTable(it.switcher.currentView as TableLayout, ViewType.DAY)
        }
    }

    /**
     * The progress view replaces the title only while the listener reports loading;
     * refreshCalendar reverses this.
     */
    fun showLoadingState() {
        if (listener != null && listener!!.isLoading() && layoutHolder != null) {
            layoutHolder!!.progressView.visibility = View.VISIBLE
            layoutHolder!!.monthTitle.visibility = View.GONE
        }
    }

    fun populateTable(calendarView: TableLayout, viewType: ViewType) {
        // Recorded before the null check, so refreshCalendar later redraws the same view type even
        // if nothing was drawn now.
        state.viewType = viewType
        if (layoutHolder == null) return
        val holder = layoutHolder!!
        // Midnight of the first day of the shown month, the starting point for the day grid.
        val calendar = Calendar.getInstance().apply {
            set(
                state.currentYear,
                state.currentMonth, 1, DEFAULT_INDEX, DEFAULT_INDEX, DEFAULT_INDEX
            )
            set(Calendar.MILLISECOND, DEFAULT_INDEX)
        }

        // Also clears the table, so it has to run before any rows are added.
        setupNavigationButtons(holder, viewType, calendarView)
        when (viewType) {
            ViewType.DAY -> populateDaysView(holder, calendar, viewType, calendarView)
            ViewType.MONTH -> populateMonthsView(holder, calendarView, viewType)
            ViewType.YEAR -> populateYearsView(holder, calendarView, viewType)
        }
    }

    /**
     * Adds a weekday header row and then six week rows, 42 consecutive days in all.
     */
    private fun populateDaysView(
        holder: CalendarLayout,
        calendar: Calendar,
        viewType: ViewType,
        view: TableLayout
    ) {
        holder.monthTitle.text = monthYearFormat.format(calendar.time)
        val row = TableRow(context)

        // The header starts at the locale's first day of week and wraps from SATURDAY (7) to
        // SUNDAY (1); with Monday first this reads indices 2..7 then 1.
        var day = calendar.firstDayOfWeek
        for (i in 0..6) {
            val item = TextView(row.context).apply {
                text = getWeekDays()[day]
                gravity = Gravity.CENTER_HORIZONTAL
                setTextAppearance(R.style.CalendarTD_WeekDay)
                isFocusable = true
            }
            row.addView(item)
            day++
            if (day >= getWeekDays().size) {
                day = 1
            }
        }

        view.addView(row)
        val firstDayOfWeek = calendar.firstDayOfWeek
        val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
        // Backs up to the week's first day on or before the 1st: with Monday (2) first and the 1st
        // a Sunday (1), 2 > 1 gives 2 - 7 - 1 = -6 days; with the 1st a Wednesday (4) it gives 2 -
        // 4 = -2.
        calendar.add(
            Calendar.DATE, (if (firstDayOfWeek > dayOfWeek)
                firstDayOfWeek - 7
            else
                firstDayOfWeek) - dayOfWeek
        )

        for (i in 0 until 6) {
            val tableRow = TableRow(context).apply {
                // Checked before this row's cells advance the calendar, so it tests the row's
                // first day; a 30-day month starting on the week's first day fills rows 0 to 4 and
                // row 5 starts on day 36, so it is hidden.
                visibility =
                    if (i == 5 && calendar[Calendar.MONTH] != state.currentMonth) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

                setPadding(0, (2 * DisplayUtils.density).toInt(), 0, 0)
                for (j in 0 until 7) {
                    val listener = CalendarOrPopupClickListener(this@CalendarView, DEFAULT_INDEX + 1)
                    addView(TextView(context).apply {
                        // Issues for the shown month, or null when there are none.
                        val issueDateInfos = state.dateMap[state.currentYear]
                            ?.get(state.currentMonth)
                        setBackgroundResource(R.drawable.calendar_date_bg)
                        gravity = Gravity.CENTER
                        // Uses the holder's current width less 16 times the density, over seven
                        // columns.
                        val screenWidth = layoutHolder?.width ?: DEFAULT_INDEX
                        val cellSize = (screenWidth.minus(
                            (DisplayUtils.density * 16).toInt()
                        )) / 7
                        width = cellSize
                        height = cellSize
                        isSelected = false
                        visibility = View.VISIBLE
                        text = String.format("%d", calendar[Calendar.DAY_OF_MONTH])
                        setTextAppearance(R.style.CalendarTD)
                        // Every cell starts disabled in the base style; only an issue match below
                        // enables it, and days from neighbouring months stay disabled but keep
                        // their numbers.
                        isEnabled = false
                        if (calendar[Calendar.MONTH] == state.currentMonth &&
                            !issueDateInfos.isNullOrEmpty()
                        ) {
                            val firstOrNull =
                                issueDateInfos.firstOrNull { it.issueDate.time == calendar.time.time }
                            firstOrNull?.let {
                                // The tag holds the cell's date at midnight.
                                tag = calendar.time
                                setOnClickListener(listener)
                                isEnabled = true
                                setTextAppearance(R.style.CalendarTD_Enabled)
                                // The selected date gets colorOnPrimary text; otherwise today's
                                // cell gets colorPrimary. Inside run, this is state.currentYear
                                // and the inner calendar is the day-of-month number, shadowing the
                                // outer Calendar.
                                state.selectedDate.let { date ->
                                    if (date != null &&
                                        calendar.time.time == date.time
                                    ) {
                                        isSelected = true
                                        setTextColor(
                                            ContextCompat.getColor(
                                                context,
                                                R.color.colorOnPrimary
                                            )
                                        )
                                    } else {
                                        state.currentYear.run {
                                            val calendar = calendar[Calendar.DAY_OF_MONTH]
                                            val currentLocale = Calendar.getInstance()
                                            if (this == currentLocale[Calendar.YEAR] &&
                                                state.currentMonth == currentLocale[Calendar.MONTH] &&
                                                calendar == currentLocale[Calendar.DAY_OF_MONTH]
                                            ) {
                                                setTextColor(
                                                    ContextCompat.getColor(
                                                        context,
                                                        R.color.colorPrimary
                                                    )
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    })
                    // Advances one day after each cell so the grid's cells are consecutive days.
                    calendar.add(Calendar.DATE, 1)
                }
            }
            view.addView(tableRow)
        }
    }

    private fun setupNavigationButtons(
        holder: CalendarLayout,
        viewType: ViewType,
        view: TableLayout
    ) {
        // INVISIBLE keeps the buttons' space in the layout when a step is not possible.
        holder.prevButton.visibility = if (state.canStepBackward(viewType)) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        holder.nextButton.visibility = if (state.canStepForward(viewType)) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        // Listeners are rebound on each population so they carry the view type now shown.
        holder.nextButton.setOnClickListener(CalendarPreviousClickListener(this, viewType))
        holder.prevButton.setOnClickListener(CalendarNextClickListener(this, viewType))
        view.removeAllViews()
        holder.monthTitle.setOnClickListener(CalendarViewTypeClickListener(viewType, this, holder))
    }

    private fun populateMonthsView(
        holder: CalendarLayout,
        calendarView: TableLayout,
        viewType: ViewType
    ) {
        holder.monthTitle.text = state.currentYear.toString()
        // The current year is used only to produce month names.
        val baseYear = Calendar.getInstance()[Calendar.YEAR]
        for (chunk in (0..11).toList().chunked(4)) {
            TableRow(context).apply {
                chunk.forEach { monthIndex ->
                    val calendar = Calendar.getInstance().apply {
                        clear()
                        set(baseYear, monthIndex, 1)
                    }
                    val monthName = monthFormat.format(calendar.time)
                    // Elvis binds tighter than && and ||, so a month is selected when the selected
                    // date falls in currentYear and this month, or when nothing is selected and
                    // this is today's month in today's year; the !! is reached only after the
                    // first toCalendar returned a date.
                    val selectedDate =
                        state.toCalendar()?.run { state.currentYear == get(Calendar.YEAR) }
                            ?: false && monthIndex == state.toCalendar()!![Calendar.MONTH] ||
                                state.currentYear == Calendar.getInstance()[Calendar.YEAR] &&
                                monthIndex == Calendar.getInstance()[Calendar.MONTH] && state.selectedDate == null
                    addView(
                        createDateCell(
                            monthName,
                            selectedDate,
                            state.dateMap[state.currentYear]?.containsKey(monthIndex) == true,
                            CalendarCellClickListener(
                                this@CalendarView,
                                monthIndex,
                                calendarView,
                                viewType
                            )
                        )
                    )
                }
            }.also { tableRow ->
                calendarView.addView(tableRow)
            }
        }
    }

    /**
     * Lays out the current page of years four to a row, titled by its first and last year.
     */
    private fun populateYearsView(
        holder: CalendarLayout,
        calendarView: TableLayout,
        viewType: ViewType
    ) {
        val yearsChunk = state.currentChunk()
        holder.monthTitle.text = String.format(
            context.getString(R.string.calendar_year_chunk_title),
            yearsChunk.first(),
            yearsChunk.last()
        )

        for (chunk in yearsChunk.chunked(4)) {
            TableRow(context).apply {
                chunk.forEach { year ->
                    val yearLabel = year.toString()
                    // The selected date's year is highlighted, or today's year when no date is
                    // selected.
                    val isYearSelected =
                        state.toCalendar()?.let { year == it[Calendar.YEAR] } == true ||
                                state.selectedDate == null &&
                                Calendar.getInstance().get(Calendar.YEAR) == year

                    addView(
                        createDateCell(
                            yearLabel,
                            isYearSelected,
                            true,
                            CalendarYearClickListener(this@CalendarView, year, calendarView, viewType)
                        ))
                }

                // Pads the last row with disabled blank cells: a page of 2022 and 2023 gives one
                // row with two blanks.
                val empty = 4 - chunk.size

                for (i in 0 until empty) {
                    addView(createDateCell("", false, false, OnClickListener { }))
                }
            }.also { calendarView.addView(it) }
        }
    }

    fun refreshCalendar() {
        titleView = null
        // In inline mode the text shows selectedDate in dateFormat; with no selected date the
        // inline views keep their old state.
        if (inline) {
            state.selectedDate?.let {
                calendarTextView?.text = dateFormat.format(it)
                calendarTextView?.isEnabled = state.hasMultipleDates
                textIconView?.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        if (state.hasMultipleDates) {
                            R.color.colorOnSecondary
                        } else {
                            R.color.colorTextSecondary
                        }), PorterDuff.Mode.SRC_IN
                )
            }
        }
        // Undoes showLoadingState by hiding the progress view and showing the title.
        layoutHolder?.let { holder ->
            holder.progressView.visibility = View.GONE
            holder.monthTitle.visibility = View.VISIBLE
            holder.monthTitle.text = Calendar.getInstance().apply {
                set(Calendar.MONTH, state.currentMonth)
            }.let {
                monthYearFormat.format(it.time)
            }

            // Rebuilds the visible child in place, with no switch or animation.
            populateTable(holder.switcher.currentView as TableLayout, state.viewType)
        }
    }

    fun setData(selected: Date?, issueDates: List<IssueDateInfo>?, minSubTitle: String?, cascade: Boolean) {
        val linkedMapOf = linkedMapOf<Int, MutableMap<Int, MutableList<IssueDateInfo>>>()
        // Counts issue entries, not distinct days.
        val iMultipleDates = (issueDates?.size ?: 0) > 1
        calendarTextView?.let { list ->
            list.isEnabled = iMultipleDates
        }
        textIconView?.setColorFilter(
            ContextCompat.getColor(context,
                if (iMultipleDates) {
                    R.color.colorOnSecondary
                } else {
                    R.color.colorTextSecondary
                }
            ), PorterDuff.Mode.SRC_IN
        )
        // Inside let, setOnClickListener, isClickable and isEnabled act on the CalendarView
        // itself; let only limits this to when inlineLayout exists.
        inlineLayout?.let {
            setOnClickListener(CalendarPopupClickListener(iMultipleDates, this@CalendarView))
            isClickable = iMultipleDates
            isEnabled = iMultipleDates
        }
        // A null or empty subtitle leaves the previous text.
        if (minSubTitle != null && minSubTitle.isNotEmpty())
            calendarSubTextView?.text = minSubTitle
        // Null issueDates leaves state unchanged; an empty list still updates the selection fields
        // below.
        issueDates?.let {
            state.apply {
                selectedDate = selected
                hasMultipleDates = it.size > 1
            }
            if (it.isNotEmpty()) {
                // Repositions only on the first load or when cascade comes with a selected date;
                // otherwise the month being shown is kept.
                if (state.dateMap.isEmpty() || (selected != null && cascade)) {
                    // Without a selected date the list's first entry is used, not its earliest
                    // date.
                    state.calendar.time = selected ?: it.first().issueDate
                    state.currentYear = state.calendar[Calendar.YEAR]
                    state.currentMonth = state.calendar[Calendar.MONTH]
                }
                // Assigned before filling; it is the same map object, so state sees each entry as
                // it is added.
                state.dateMap = linkedMapOf
                val yearChunks = mutableListOf<Int>()
                it.forEach { dateInfo ->
                    state.calendar.time = dateInfo.issueDate
                    val year = state.calendar[Calendar.YEAR]
                    val month = state.calendar[Calendar.MONTH]
                    linkedMapOf[year]?.let { months ->
                        months[month]?.run { add(dateInfo) }
                            ?: run { months[month] = mutableListOf(dateInfo) }
                    } ?: run {
                        val monthMap =
                            linkedMapOf<Int, MutableList<IssueDateInfo>>(
                                month to mutableListOf(dateInfo)
                            )
                        linkedMapOf[year] = monthMap
                        // Each year is added once, when its first issue is seen.
                        yearChunks.add(year)
                    }
                }
                state.apply {
                    // Issues in 2019, 2021 and 2020 give [[2019, 2020, 2021]]; fourteen distinct
                    // years give pages of twelve and two.
                    chunks = yearChunks.sorted()
                        .chunked(12) as ArrayList<List<Int>>

                    // Points pageIndex at the page holding currentYear; if no page holds it, the
                    // first page is used.
                    pageIndex = DEFAULT_INDEX
                    for ((index, chunk) in chunks.withIndex()) {
                        if (chunk.contains(currentYear)) {
                            pageIndex = index
                        }
                    }
                }
            } else {
                // Only dateMap is emptied; chunks, pageIndex, currentYear and currentMonth keep
                // their old values.
                state.dateMap = linkedMapOf
            }
        }

    }

    /**
     * Picks the inline text format, which takes effect on the next refreshCalendar.
     */
    fun setFullDate(dateSelected: Boolean) {
        dateFormat = if (dateSelected) {
            fullDateFormat
        } else {
            monthYearFormat
        }
    }
}
