package app.wellenia.holder

import android.content.Context
import android.view.View
import app.wellenia.presenter.BaseCardViewHolder
import app.wellenia.presenter.CardAdapterCallback
import app.wellenia.presenter.ScheduleListener
import dashboard.cards.v2.ScheduleCardPagerAdapter
import dashboard.cards.v2.SubcategoryAdapter
import app.wellenia.util.hasText
import dashboard.common.isTrue
import dashboard.extensions.toVisibility
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicMyScheduleCardDataModel
import co.valmera.app.data.model.wellenia.revampModels.YourScheduleCardsDataModel
import co.khal.huvon.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Holder for schedule tabs. Selecting a tab shows that tab's card and records which tabs have
 * changed, for the dot badges.
 */
class YourScheduleCardHolder(itemView: View,
                             viewType: Int,
                             mContext: Context,
                             adapterCallback: CardAdapterCallback) : BaseCardViewHolder(itemView, viewType, mContext),
    ScheduleListener {
    private val callback = adapterCallback
    private var subcategoryAdapter: SubcategoryAdapter? = null

    init {
        recyclerView?.layoutManager = createLayoutManager(mContext)
        tabLayout?.setupWithViewPager(viewPager, true)
    }

    /**
     * Does nothing for a null index, an index of -1 or a null list. Any other index out of range
     * throws.
     */
    fun showScheduleCard(index: Int?, yourScheduleCards: ArrayList<YourScheduleCardsDataModel>?
    ) {
        index ?: return
        if (index == -1) return
        yourScheduleCards ?: return
        val item = yourScheduleCards[index]
        val data = item.cardData ?: return
        updateDotState(index, yourScheduleCards)
        when {
            // A responseStatus of -1 shows the loading layout; 1 shows the no-data message and
            // returns before the footer CTA is set.
            data.responseStatus == -1 -> {
                loadingLayout?.visibility = View.VISIBLE
                dataLayout?.visibility = View.GONE
                noDataLayout?.visibility = View.GONE
            }
            data.responseStatus == 1 -> {
                loadingLayout?.visibility = View.GONE
                dataLayout?.visibility = View.GONE
                noDataLayout?.visibility = View.VISIBLE
                messageView?.text = context.getString(R.string.your_schedule_no_data, item.emblem?.text)
                return
            }
            else -> {
                loadingLayout?.visibility = View.GONE
                noDataLayout?.visibility = (data.data == null).toVisibility()
                dataLayout?.visibility = (data.data != null).toVisibility()

                if(item.isTimer.isTrue()){
                    callback.startTimer()
                }else{
                    callback.stopTimer()
                }

                if (data.data != null) {
                    val adapter = ScheduleCardPagerAdapter(context, data.data, callback)
                    // The pager dot count is updated before the adapter is attached.
                    updatePagerCount(data.data?.size ?: 0)
                    viewPager?.adapter = adapter
                } else {
                    messageView?.text = context.getString(R.string.no_available, item.emblem?.text)
                }
            }
        }

        setFooterCta(item.cta)
    }

    /**
     * Keeps a JSON map from cardType to cardHashKey in dataManager. A tab shows a dot when its
     * stored hash differs from the current one. The first time a tab is seen its hash is stored
     * with no dot, and the selected tab is marked as seen. For example, stored "a" with current
     * "b" shows a dot unless that tab is selected.
     */
    fun updateDotState(position: Int, yourScheduleCards: ArrayList<YourScheduleCardsDataModel>) {
        val keyValuePair: HashMap<String, String>
        var dataManager = callback.dataManager

        val type: Type = object : TypeToken<HashMap<String, String>>() {}.type
        keyValuePair = if (dataManager.yourScheduleDotHashMap.isNullOrEmpty()) java.util.HashMap() else Gson()
            .fromJson(dataManager.yourScheduleDotHashMap, type)
        yourScheduleCards.forEachIndexed { index, model ->
            if (model.responseDifference != null) {
                val responseDifference = model.responseDifference
                val dataTab = model.cardType.toString()
                val providesTab = responseDifference?.cardHashKey.toString()
                if (!keyValuePair.containsKey(dataTab)) {
                    keyValuePair[dataTab] = providesTab
                    dataManager.setYourScheduleDotHashMap(Gson().toJson(keyValuePair))
                    model.showDotLocal = false
                } else {
                    model.showDotLocal = !keyValuePair[dataTab].equals(providesTab, ignoreCase = true)
                    if (position == index) {
                        model.showDotLocal = false
                        keyValuePair[dataTab] = providesTab
                        dataManager.setYourScheduleDotHashMap(Gson().toJson(keyValuePair))
                    }
                }
            }
        }
    }

    override fun onScheduleTabSelected(pos: Int, item: YourScheduleCardsDataModel) {
        callback.updateItem(pos, item)
    }

    override fun bind(option: WelleNiaModel) {
        val model = option.data?.data as? DynamicMyScheduleCardDataModel ?: return
        headingView?.visibility = model.heading.hasText().toVisibility()
        headingView?.text = model.heading
        // The adapter is created once per holder; after that it is only refreshed through
        // updateData.
        subcategoryAdapter = subcategoryAdapter ?: run {
            val adapter = SubcategoryAdapter(model.yourScheduleCards ?: emptyList(), this@YourScheduleCardHolder, model.index)
            recyclerView?.adapter = adapter
            adapter
        }
        subcategoryAdapter?.updateData(model.yourScheduleCards ?: emptyList(), model.index)
        // An index of -1 means nothing is selected yet. The first tab is selected and reported to
        // the callback when the list has at least one tab.
        if(model.index == -1 && !model.yourScheduleCards.isNullOrEmpty()){
            model.index = 0
            callback.updateItem(0, model.yourScheduleCards?.getOrNull(0))
        }
        showScheduleCard(model.index, model.yourScheduleCards)
    }

}
