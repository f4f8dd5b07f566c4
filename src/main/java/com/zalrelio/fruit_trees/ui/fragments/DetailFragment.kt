/*
 * Shows the details of one Tree received through navigation arguments, making each text field, the
 * location and each image visible only when it holds a value. onCreate obtains a TreeViewModel and
 * calls ScreenTracker's entry method, and onPause calls its exit method. onCreateView inflates the
 * binding, then onViewCreated fills the views and registers a back handler. The fill must wait for
 * onViewCreated because receiveObject writes to the binding.
 */
package com.zalrelio.fruit_trees.ui.fragments

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.lifecycle.ViewModelProvider
import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.database.entity.Tree
import com.zalrelio.fruit_trees.databinding.FragmentTreeDetailBinding
import com.zalrelio.fruit_trees.firebase.ScreenTracker
import com.zalrelio.fruit_trees.viewmodel.TreeViewModel

class DetailFragment : Fragment() {
    private lateinit var binding: FragmentTreeDetailBinding
    private lateinit var treeViewModel: TreeViewModel
    private lateinit var selectedTree: Tree
    private val screenTracker = ScreenTracker()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        treeViewModel = ViewModelProvider(this).get(TreeViewModel::class.java)
        screenTracker.logScreenEntry("DetailFragment")
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentTreeDetailBinding.inflate(inflater, container, false)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        receiveObject()
        buildListeners()
    }
    override fun onPause() {
        super.onPause()
        screenTracker.logScreenExit("DetailFragment")
    }
    fun receiveObject() {
        // If arguments is null, tree is null and the !! on the next line throws a
        // NullPointerException.
        val tree = arguments?.let { TreesFragmentArgs.fromBundle(it).tree }
        selectedTree = tree!!
        // An empty string counts as absent, so its view keeps whatever visibility the layout gives
        // it.
        if (selectedTree.tree_type != "") {
            binding.tvTreeType.visibility = View.VISIBLE
            binding.tvTreeType.text = selectedTree.tree_type
        }
        if (selectedTree.description != "") {
            binding.tvTreeDescription.visibility = View.VISIBLE
            binding.tvTreeDescription.text = selectedTree.description.toString()
        }
        if (selectedTree.treatments != "") {
            binding.tvTreeTreatmentsTittle.visibility = View.VISIBLE
            binding.tvTreatments.visibility = View.VISIBLE
            binding.tvTreatments.text = selectedTree.treatments.toString()
        }
        // A null Double? turns into the text "null" with toString, so this test is true only when
        // both coordinates exist; then the heading and both fields are shown.
        if (selectedTree.latitude.toString() != "null" && selectedTree.longitude.toString() != "null") {
            binding.tvLocationTittle.visibility = View.VISIBLE
            binding.tvLatitude.visibility = View.VISIBLE
            binding.tvLongitude.visibility = View.VISIBLE
        }
        if (selectedTree.latitude.toString() != "null") {
            binding.tvLatitude.text = selectedTree.latitude.toString()
        }
        if (selectedTree.longitude.toString() != "null") {
            binding.tvLongitude.text = selectedTree.longitude.toString()
        }
        // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, so the view can
        // be shown with no bitmap.
        if (selectedTree.tree_image != null) {
            binding.ivTree.visibility = View.VISIBLE
            val treeImageBitmap = selectedTree.tree_image?.let { byteArrayToBitmap(it) }
            binding.ivTree.setImageBitmap(treeImageBitmap)
        }
        if (selectedTree.fruit_image != null) {
            binding.ivFruit.visibility = View.VISIBLE
            val fruitImageBitmap = selectedTree.fruit_image?.let { byteArrayToBitmap(it) }
            binding.ivFruit.setImageBitmap(fruitImageBitmap)
        }
    }
    /**
     * Null input gives null output; otherwise the whole array, from offset 0, is decoded.
     */
    fun byteArrayToBitmap(byteArray: ByteArray?): Bitmap? {
        return byteArray?.let {
            BitmapFactory.decodeByteArray(it, 0, it.size)
        }
    }
    fun setBitmapToImageView(bitmap: Bitmap, imageView: ImageView) {
        imageView.setImageBitmap(bitmap)
    }
    fun buildListeners(){
        onFragmentBackPressed()
    }
    /**
     * func takes priority over closeSession, and with neither set, back navigates to ListFragment.
     * buildListeners calls this with no arguments, so back always goes to the list.
     */
    fun onFragmentBackPressed(closeSession: Boolean = false, func: (() -> Unit)? = null) {
        activity?.let {
            // The callback is bound to viewLifecycleOwner, so it is removed when this view is
            // destroyed.
            it.onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true){
                    override fun handleOnBackPressed() {
                        when{
                            func != null -> func()
                            closeSession -> activity!!.finish()
                            else -> {
                                findNavController().navigate(R.id.ListFragment)
                            }
                        }
                    }
                }
            )
        }
    }
}
