/*
 * A RecyclerView adapter base that keeps its own copy of the list, diffs each new list against it
 * with DiffUtil, and inflates a data-binding layout for each row. The layout resource id is the
 * view type. Subclasses choose the view type for each position and build holders that implement
 * ItemBinder, and binding casts the holder and hands it the item. When a listener is supplied,
 * each full bind attaches a debounced click listener. It reports the item to an ItemClickListener
 * or the position to a PositionClickListener.
 */
package com.bean.edu.toefl.words.ui.custom.adapter

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bean.edu.toefl.words.base.ListUpdater
import com.bean.edu.toefl.words.utils.JsonHelper
import timber.log.Timber

abstract class BindingListAdapter<T>(private val listener: ItemListener?) :
		RecyclerView.Adapter<RecyclerView.ViewHolder>(), ListUpdater<List<T>> {

	/**
	 * Holders returned by createViewHolder must implement this. In the full bind a failed cast is
	 * caught and printed, but in the payload bind it is not caught.
	 */
	interface ItemBinder<T> {

		fun bind(item: T)
	}

	//===========================================================================
	//     Updater
	//===========================================================================


	@get:JvmName("getListItems")
	val items = ArrayList<T>()

	/**
	 * The diff is calculated before items is replaced, and the updates are dispatched last, so
	 * RecyclerView's notifications see the new contents.
	 */
	override fun updateItems(list: List<T>) {
		val callback = DiffCallback(items = items, newItems = list)
		val result = DiffUtil.calculateDiff(callback)
		Timber.d("Old ${JsonHelper.instance.toJson(items)}")
		Timber.d("New ${JsonHelper.instance.toJson(list)}")
		// The contents are replaced only after calculateDiff, because the callback was handed this
		// same ArrayList, not a copy. addAll copies the elements, so later changes to the caller's
		// list don't reach the adapter.
		items.clear()
		items.addAll(list)
		result.dispatchUpdatesTo(this)
	}

	//===========================================================================
	//     RecyclerView.Adapter
	//===========================================================================

	override fun getItemCount(): Int = items.size

	/**
	 * getOrNull yields null for an out-of-range position, so getItemType must accept a null item.
	 */
	override fun getItemViewType(position: Int): Int =
			getItemType(position, items.getOrNull(position))

	protected abstract fun getItemType(position: Int, item: T?): Int

	/**
	 * Because T is erased, the cast on an out-of-range position lets null through to bind. Any
	 * exception, including a wrong holder type, is printed and the row is left as it was.
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		try {
			@Suppress("UNCHECKED_CAST")
			(holder as ItemBinder<T>).bind(items.getOrNull(position) as T)
			// Each full bind installs a new listener with a 1000 ms delay, so rebinding resets its
			// debounce timer.
			if (listener != null) {
				holder.itemView.setOnClickListener(
						DebouncedClickListener(1000, this, holder) as View.OnClickListener)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
		Timber.d("onBindViewHolderPayload() $position ${payloads.size}")
		// An empty payload falls back to the full bind, including the click listener. A non-empty
		// payload only rebinds the data and keeps the existing listener, and items[position]
		// throws here if the position is out of range.
		if (payloads.isEmpty()) {
			onBindViewHolder(holder, position)
		} else {
			@Suppress("UNCHECKED_CAST")
			(holder as ItemBinder<T>).bind(items[position])
		}
	}

	override fun onCreateViewHolder(
			parent: ViewGroup,
			viewType: Int
	): RecyclerView.ViewHolder {
		// viewType is passed as the layout id, so getItemType must return a data-binding layout
		// resource. attachToParent is false because RecyclerView attaches the view itself.
		val binding: ViewDataBinding = DataBindingUtil.inflate(
				LayoutInflater.from(parent.context), viewType, parent, false)
		return createViewHolder(binding, viewType)
	}

	protected abstract fun createViewHolder(
			binding: ViewDataBinding, viewType: Int): RecyclerView.ViewHolder

	class DebouncedClickListener constructor(
			private val delay: Int,
			private val adapter: BindingListAdapter<*>,
			private val holder: RecyclerView.ViewHolder) : View.OnClickListener {

		/**
		 * lastClick starts at 0 and is compared with elapsedRealtime, which counts from boot, so
		 * the first tap passes.
		 */
		private var lastClick: Long = 0

		override fun onClick(v: View) {
			// lastClick moves only on accepted taps. For example, with taps at 5000, 5600 and 6100
			// ms, the 5600 tap is dropped (600 < 1000) and the 6100 tap passes.
			if (SystemClock.elapsedRealtime() - lastClick < delay) return
			lastClick = SystemClock.elapsedRealtime()
			// read at tap time, so rows moved by updateItems without a rebind report their own item
			val position = holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: return
			// ItemClickListener is checked first. A listener of any other type gets nothing.
			if (adapter.listener is ItemClickListener<*>) {
				@Suppress("UNCHECKED_CAST")
				(adapter.listener as ItemClickListener<Any?>).onItemClick(adapter.items[position])
			} else if (adapter.listener is PositionClickListener) {
				(adapter.listener as PositionClickListener).onPositionClick(position)
			}
		}
	}
}
