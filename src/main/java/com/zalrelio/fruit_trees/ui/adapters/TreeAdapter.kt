/*
 * Shows Tree records in a RecyclerView, one row per record built from ItemTreeBinding.
 * setDataToList points both treeList and completeTreeList at the new list and redraws.
 * onBindViewHolder fills each row through TreeHolder.render and hands the row's record to the
 * delete and edit listeners when their icons are tapped. A tap elsewhere on the row passes its
 * adapter position to the fragment's onItemClick. Images are kept as byte arrays and decoded into
 * bitmaps on every bind.
 */
package com.zalrelio.fruit_trees.ui.adapters

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalrelio.fruit_trees.database.entity.Tree
import com.zalrelio.fruit_trees.databinding.ItemTreeBinding
import com.zalrelio.fruit_trees.ui.fragments.TreesFragment
import com.zalrelio.fruit_trees.ui.listeners.RecordDeleteListener

/**
 * treeList is public and mutable, and getItemCount and every bind read it, so swap it through
 * setDataToList so the view is told to redraw.
 */
class TreeAdapter(
    var treeList: List<Tree>,
    private val listener: TreesFragment,
    private val deleteListener: RecordDeleteListener,
    private val editListener: RecordEditListener
) : RecyclerView.Adapter<TreeAdapter.TreeHolder>() {

    /**
     * Starts empty and is given the same reference as treeList on every setDataToList call.
     */
    var completeTreeList: List<Tree> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TreeHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemBinding = ItemTreeBinding.inflate(inflater, parent, false)
        return TreeHolder(itemBinding)
    }

    /**
     * Icon listeners are set again on each bind, so a recycled holder's icons act on the record it
     * now shows.
     */
    override fun onBindViewHolder(holder: TreeHolder, position: Int) {
        holder.render(treeList[position])
        holder.ivDelete.setOnClickListener {
            deleteListener.askBeforeDeleting(treeList[position])
        }
        holder.ivEdit.setOnClickListener {
            editListener.replaceFragment(treeList[position])
        }
    }

    override fun getItemCount() = treeList.size

    /**
     * Both lists get the same reference and every row is redrawn. A full notifyDataSetChanged sets
     * off a lint warning, which the annotation silences.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setDataToList(treeList: List<Tree>) {
        completeTreeList = treeList
        this.treeList = treeList
        notifyDataSetChanged()
    }

    /**
     * Inner so the holder's click handler can reach the adapter's fragment listener.
     */
    inner class TreeHolder(itemTreeBinding: ItemTreeBinding) :
        RecyclerView.ViewHolder(itemTreeBinding.root),
        View.OnClickListener {

        val tvType: TextView = itemTreeBinding.tvTreeType
        val tvDescription: TextView = itemTreeBinding.tvTreeDescription
        val ivTree: ImageView = itemTreeBinding.ivTree
        val ivFruit: ImageView = itemTreeBinding.ivFruit
        val ivDelete: ImageView = itemTreeBinding.ivDelete
        val ivEdit: ImageView = itemTreeBinding.ivEdit

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * A null image array gives a null bitmap, and setImageBitmap(null) clears the view, so a
         * recycled row never keeps the previous record's picture.
         */
        fun render(tree: Tree) {
            tvType.text = tree.tree_type
            tvDescription.text = tree.description.toString()
            val treeImage: ByteArray? = tree.tree_image
            val fruitImage: ByteArray? = tree.fruit_image
            val bitmapTree: Bitmap? = treeImage?.let {
                BitmapFactory.decodeByteArray(it, 0, it.size)
            }
            val bitmapFruit: Bitmap? = fruitImage?.let {
                BitmapFactory.decodeByteArray(it, 0, it.size)
            }
            ivTree.setImageBitmap(bitmapTree)
            ivFruit.setImageBitmap(bitmapFruit)
        }

        /**
         * adapterPosition is NO_POSITION while the row is being removed or before layout has
         * placed it, so the check stops -1 from reaching the fragment.
         */
        override fun onClick(v: View) {
            val position = adapterPosition
            if(position != RecyclerView.NO_POSITION) {
                listener.onItemClick(position)
            }
        }
    }

    interface RecordEditListener {
        fun replaceFragment(tree: Tree)
    }

    private fun navigateToEditPage(position: Int) {
    }

    interface OnItemClickListener{
        fun onItemClick(position: Int)
    }
}
