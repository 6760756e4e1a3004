package com.bean.edu.toefl.words.ui.custom.adapter

/** A row click listener given to [BindingListAdapter]. */
interface ItemListener
