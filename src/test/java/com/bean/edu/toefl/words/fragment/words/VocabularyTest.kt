/*
 * Drives the vocabulary screens end to end under Robolectric: the paged word list, its letter
 * index, search, the filter sheet, mark toggles, the meaning toggle, the word screen round trip
 * and the groups tab. start() launches the splash, then builds the drawer activity from the intent
 * the splash started. The getters look up the pager, fragment, binding and adapter again on every
 * access, so they follow the newest activity after a second start(). idle() advances the main
 * looper in small steps with brief real sleeps, so paging and database work can post their results
 * before the assertions run.
 */
package com.bean.edu.toefl.words.fragment.words

import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.databinding.FilterBaseBinding
import com.bean.edu.toefl.words.databinding.FilterFragmentBinding
import com.bean.edu.toefl.words.databinding.FragmentGroupBinding
import com.bean.edu.toefl.words.databinding.FragmentWordBinding
import com.bean.edu.toefl.words.group.GroupFragment
import com.bean.edu.toefl.words.models.Alphabet
import com.bean.edu.toefl.words.models.Filter
import com.bean.edu.toefl.words.models.type.DisplayType
import com.bean.edu.toefl.words.models.type.WordFilter
import com.bean.edu.toefl.words.ui.activity.main.DrawerActivity
import com.bean.edu.toefl.words.ui.activity.splash.SplashActivity
import com.bean.edu.toefl.words.ui.activity.word.WordActivity
import com.bean.edu.toefl.words.ui.custom.adapter.ItemClickListener
import com.bean.edu.toefl.words.ui.pager.VocabPagerFragment
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VocabularyTest {
    @After
    fun stop() = stopKoin()

    private lateinit var activity: DrawerActivity

    /**
     * Each 100 ms looper step is followed by a 5 ms real sleep, which gives work on other threads
     * time to post back. The default of 1.0 seconds gives 10 steps.
     */
    private fun idle(seconds: Double = 1.0) = repeat((seconds * 10).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(5)
    }

    /**
     * Collects the text of every TextView in depth-first child order, whether or not it is
     * visible.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    private fun start() {
        // The splash is given three simulated seconds to move on. The drawer activity is then
        // built from the intent the splash started, so it receives whatever extras that intent
        // carried.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle(3.0)
        activity = Robolectric.buildActivity(DrawerActivity::class.java, shadowOf(splash).nextStartedActivity)
            .setup().visible().get()
        idle()
    }

    private val pager get() = activity.supportFragmentManager.fragments.first { it is VocabPagerFragment }
    private val fragment get() = pager.childFragmentManager.fragments.first { it is WordFragment } as WordFragment
    private val ui get() = DataBindingUtil.findBinding<FragmentWordBinding>(fragment.requireView())!!
    /**
     * Adapter 0 of the ConcatAdapter is the paged WordAdapter. The loading footer comes after it.
     */
    private val adapter get() = (ui.wordList.adapter as ConcatAdapter).adapters[0] as WordAdapter
    /**
     * snapshot() holds only the pages loaded so far, so this count grows as the list scrolls.
     */
    private val words get() = adapter.snapshot().items.map { it.word }
    private fun row(pos: Int) = ui.wordList.findViewHolderForAdapterPosition(pos)!!.itemView
    /**
     * Reads the flag straight from the SQLite file rather than through Room, which proves the
     * value actually reached the database.
     */
    private fun isFav(id: Int) = SQLiteDatabase.openDatabase(activity.getDatabasePath("toefl").path, null, 0).use {
        it.rawQuery("select isFav from words where wordId = ?", arrayOf("$id")).use { c -> c.moveToFirst(); c.getInt(0) }
    }

    @Test
    fun wordListPagesWithAlphabetIndexAndSearch() {
        start()
        assertEquals("abate", texts(row(0))[0])
        assertTrue(ui.wordList.adapter is ConcatAdapter) // paged words + loading footer
        // Scrolling to row 29, the end of the first page of 30, makes the pager load the rest,
        // bringing the list to 40.
        ui.wordList.scrollToPosition(29)
        idle()
        assertEquals(40, words.size)
        // One index entry per first letter, in list order; a tap scrolls the list to the letter.
        val index = ui.favoriteList
        assertEquals(words.map { it.take(1) }.distinct(), (index.adapter as AlphabetAdapter).items.map { it.letter })
        assertEquals(listOf("a"), texts(index.findViewHolderForAdapterPosition(0)!!.itemView))
        ui.wordList.scrollToPosition(0)
        idle()
        index.scrollToPosition(index.adapter!!.itemCount - 1)
        idle()
        index.findViewHolderForAdapterPosition(index.adapter!!.itemCount - 1)!!.itemView.performClick()
        idle()
        // Tapping the last letter must bring the final row, index 39, into view, so its view
        // holder exists.
        assertTrue(ui.wordList.findViewHolderForAdapterPosition(39) != null) // "versatile"

        // Search: the button opens the box, "ab" lists only words starting with "ab", closing restores.
        ui.micButton.performClick()
        idle()
        assertEquals(View.VISIBLE, ui.wordEdtSearch.visibility)
        // createdFromResId identifies which drawable the button shows, so the test can tell the
        // close icon from the search icon.
        assertEquals(R.drawable.ic_close_1, shadowOf(ui.micButton.drawable).createdFromResId)
        ui.wordEdtSearch.setQuery("ab", false)
        idle()
        assertEquals(listOf("abate", "abundant"), words)
        ui.micButton.performClick()
        idle()
        assertEquals(View.GONE, ui.wordEdtSearch.visibility)
        assertEquals(R.drawable.ic_search, shadowOf(ui.micButton.drawable).createdFromResId)
        assertEquals("abate", texts(row(0))[0])
        assertTrue(words.size > 2)
        // Closing the box within the 300 ms wait drops the typed search.
        ui.micButton.performClick()
        ui.wordEdtSearch.setQuery("abu", false)
        ui.micButton.performClick()
        idle()
        assertTrue(words.size > 2)
    }

    @Test
    fun tapsOnRowsThatLostTheirPlaceAreIgnoredAndMovedRowsReportTheirOwnItem() {
        start()
        val first = row(0)
        val mark = first.findViewById<ImageButton>(R.id.word_item_mark)
        // With the adapter removed, the old rows no longer have an adapter position. Clicking them
        // must do nothing and must not crash.
        ui.wordList.adapter = null // the rows are dropped, as while the list is rebuilt
        listOf(first, mark).forEach { it.performClick() }

        // Letters inserted ahead of a shown row: a tap on it still reports its own letter.
        val tapped = mutableListOf<String>()
        val letters = AlphabetAdapter(object : ItemClickListener<Alphabet> {
            override fun onItemClick(item: Alphabet) { tapped += item.letter }
        })
        ui.favoriteList.adapter = letters
        // Row "b" is bound at position 0, then "a" is inserted ahead of it. The click must report
        // "b", which means the listener has to use the item at the row's current position, not the
        // position it was bound at.
        letters.updateItems(listOf(Alphabet("b", 0)))
        idle()
        val b = ui.favoriteList.findViewHolderForAdapterPosition(0)!!.itemView
        letters.updateItems(listOf(Alphabet("a", 0), Alphabet("b", 1)))
        b.performClick()
        assertEquals(listOf("b"), tapped)

        // A letter chip whose title is built at run time as "ALL" shows the localized title too.
        val chip = DataBindingUtil.inflate<FilterBaseBinding>(activity.layoutInflater, R.layout.filter_base, null, false)
        // The StringBuilder produces "ALL" as a fresh String rather than the interned literal, so
        // the binding has to compare the title by value.
        chip.setFilter(Filter(StringBuilder("AL").append('L').toString()))
        chip.executePendingBindings()
        assertEquals(listOf(activity.getString(R.string.filter_all)), texts(chip.root))
    }

    @Test
    fun filterDialogAppliesOnOkAndCancelChangesNothing() {
        start()
        fun open(): FilterFragmentBinding {
            ui.wordSpnType.performClick()
            idle()
            val dialog = pager.childFragmentManager.findFragmentByTag("filter_bottom")!!
            return DataBindingUtil.findBinding(dialog.requireView())!!
        }
        var sheet = open()
        // The sheet offers 27 entries. "ALL" is at position 0, followed by the single letters.
        assertEquals(27, sheet.filterList.adapter!!.itemCount)
        sheet.favButton.performClick()
        sheet.filterList.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // "A"
        sheet.reviewButton.performClick() // OK
        idle()
        assertEquals(listOf("abate", "advocate", "anticipate"), words)
        // The chosen list type is saved under "default_list" as the enum's ordinal.
        assertEquals(WordFilter.TYPE_FAV.ordinal, KoinContextHandler.get().get<SharedPreferences>().getInt("default_list", -1))

        sheet = open()
        sheet.errorButton.performClick()
        sheet.filterList.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // "ALL"
        sheet.practiceButton.performClick() // Cancel
        idle()
        // Cancel leaves the filtered list from the first sheet in place.
        assertEquals(listOf("abate", "advocate", "anticipate"), words)
    }

    @Test
    fun markToggleMeaningAndWordDetailRoundTrip() {
        start()
        // abate (id 1) is a favourite: its mark button unmarks it, in the database and on the row.
        row(0).findViewById<ImageButton>(R.id.word_item_mark).performClick()
        idle()
        assertEquals(0, isFav(1))
        // An unmarked row's mark icon is tinted grey.
        assertEquals(activity.getColor(R.color.grey_icon), row(0).findViewById<ImageButton>(R.id.word_item_mark).imageTintList!!.defaultColor)
        row(1).findViewById<ImageButton>(R.id.word_item_mark).performClick() // abundant (id 2)
        idle()
        assertEquals(1, isFav(2))

        // The show-meaning toggle switches every row between the word and its meaning.
        val toggle = (ui.micButton.parent as ViewGroup).let { bar ->
            (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.contentDescription == activity.getString(R.string.vocabulary) }
        }
        toggle.performClick()
        idle()
        // With the toggle on, the row's first text is the item's showMean rather than the word.
        assertEquals(adapter.snapshot().items[1].showMean, texts(row(1))[0])
        toggle.performClick()
        idle()
        assertEquals("abundant", texts(row(1))[0])

        // A tap opens the word screen; words changed there come back under word_list.
        row(1).performClick()
        // The word screen is started with the tapped word's id and the list context: display type,
        // empty search key and filter type.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WordActivity::class.java.name, started.component!!.className)
        assertEquals(2L, started.getLongExtra("intent_word_id", 0))
        assertEquals(DisplayType.TYPE_LIST, started.getSerializableExtra("word_from"))
        assertEquals("", started.getStringExtra("search_key"))
        assertEquals(WordFilter.TYPE_ALL, started.getSerializableExtra("list_type"))
        val changed = adapter.snapshot().items[1].copy(isFav = 1, note = "my note")
        // Returning RESULT_OK with changed words under "word_list" must update the shown row in
        // place, so the new note appears without a reload.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("word_list", arrayListOf(changed)))
        idle()
        assertTrue(texts(row(1)).contains("my note"))

        // The marks survive a restart of the screens.
        start()
        assertEquals(0, isFav(1))
        assertEquals(activity.getColor(R.color.yellow), row(1).findViewById<ImageButton>(R.id.word_item_mark).imageTintList!!.defaultColor)
    }

    @Test
    fun groupsTabListsGroupsAndOpensTheirWords() {
        start()
        val tabs = pager.requireView().findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(3, tabs.tabCount)
        tabs.getTabAt(2)!!.select()
        idle()
        val group = pager.childFragmentManager.fragments.first { it is GroupFragment }
        val list: RecyclerView = DataBindingUtil.findBinding<FragmentGroupBinding>(group.requireView())!!.list
        // The bundled data holds four groups.
        assertEquals(4, list.adapter!!.itemCount)
        // Group 1 holds words 1-6: two done (show = 1: 1, 2), two favourites (1, 5).
        assertEquals(listOf("Group 1", "2/6", "2"), texts(list.findViewHolderForAdapterPosition(0)!!.itemView))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WordActivity::class.java.name, started.component!!.className)
        // The ids are compared with Long values. Boxed Long and Integer are never equal, so this
        // passes only if the extra actually carries Longs, whatever the getter's declared type
        // says.
        assertEquals(listOf<Long>(1, 2, 3, 4, 5, 6), started.getIntegerArrayListExtra("word_list") as List<*>)
        assertEquals(1L, started.getLongExtra("intent_word_id", 0))
    }
}
