/*
 * Renders groups in a RecyclerView through data binding. Every row uses the item_group layout,
 * whose id is also the only view type. createViewHolder wraps the binding that the base
 * BindingListAdapter passes in, and the holder, as an ItemBinder, sets each Group on it.
 */
package com.bean.edu.toefl.words.group

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.databinding.ItemGroupBinding
import com.bean.edu.toefl.words.repository.local.db.entity.Group
import com.bean.edu.toefl.words.ui.custom.adapter.BindingListAdapter
import com.bean.edu.toefl.words.ui.custom.adapter.ItemClickListener

/**
 * Group rows; taps go to the listener through the base class.
 */
class GroupAdapter(listener: ItemClickListener<Group>) : BindingListAdapter<Group>(listener) {

    override fun getItemType(position: Int, item: Group?): Int = R.layout.item_group

    override fun createViewHolder(binding: ViewDataBinding, viewType: Int): RecyclerView.ViewHolder =
        GroupViewHolder(binding as ItemGroupBinding)

    class GroupViewHolder(private val binding: ItemGroupBinding) :
        RecyclerView.ViewHolder(binding.root), ItemBinder<Group> {

        override fun bind(item: Group) {
            binding.group = item
            // Applies the bound group now rather than waiting for the next frame.
            binding.executePendingBindings()
        }
    }
}
