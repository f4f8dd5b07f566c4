/*
 * Shows the stored trees in a vertical RecyclerView backed by TreeViewModel, with an optional
 * banner ad, a help dialog, a delete confirmation and navigation to the detail and edit screens.
 * The view model is created in onCreate, the binding and ad in onCreateView, and the LiveData
 * observers, return button and data load are set up in onViewCreated. Adapter callbacks come back
 * into this fragment through the listener interfaces it implements. A tap asks the view model for
 * the tree at that position, and when treeSelected emits, the observer navigates to the detail
 * screen.
 */
package com.zalrelio.fruit_trees.ui.fragments

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.database.entity.Tree
import com.zalrelio.fruit_trees.databinding.FragmentTreesBinding
import com.zalrelio.fruit_trees.firebase.ScreenTracker
import com.zalrelio.fruit_trees.ui.adapters.TreeAdapter
import com.zalrelio.fruit_trees.ui.listeners.RecordDeleteListener
import com.zalrelio.fruit_trees.utils.SharedPreferencesManager
import com.zalrelio.fruit_trees.viewmodel.TreeViewModel

class TreesFragment : Fragment(), TreeAdapter.OnItemClickListener, TreeAdapter.RecordEditListener, RecordDeleteListener, SearchView.OnQueryTextListener {
    private var searchView: androidx.appcompat.widget.SearchView? = null
    /**
     * Assigned only when banner ads are enabled, so reading it on any other path would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var adView: AdView
    private val TAG = "TreesFragment"
    private lateinit var binding: FragmentTreesBinding
    private var treeAdapter: TreeAdapter? = null
    private lateinit var treeViewModel: TreeViewModel
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    /**
     * Entry is logged once per fragment creation in onCreate but exit on every onPause, so the two
     * counts can differ when the screen is paused and resumed.
     */
    private val screenTracker = ScreenTracker()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this as the owner scopes the view model to this fragment, so it survives
        // configuration changes but is not shared with other fragments.
        treeViewModel = ViewModelProvider(this).get(TreeViewModel::class.java)
        screenTracker.logScreenEntry("TreesFragment")
    }

    private fun showObjects() {
        
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        sharedPreferencesManager = SharedPreferencesManager(context)

        binding = FragmentTreesBinding.inflate(inflater, container, false)
        // The preference is read once per view creation, so a change only takes effect the next
        // time the view is inflated.
        if (sharedPreferencesManager.showBannerAds) {
            adView = binding.adView
            adView.loadAd(AdRequest.Builder().build())
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // subscribeUI must run before loadData, because the treesList observer creates the adapter
        // that loadData's updates are delivered to.
        showObjects()
        subscribeUI()
        buildListeners()
        loadData()

        setupHelpIcon()
    }

    override fun onPause() {
        super.onPause()

        screenTracker.logScreenExit("TreesFragment")
    }

    private fun setupHelpIcon() {
        binding.ivHelpTreeList.setOnClickListener {
            val title = getString(R.string.tree_list_help_title)
            val message = getString(R.string.tree_list_help_message)
            showHelpDialog(title, message)
        }
    }

    private fun showHelpDialog(title: String, message: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(getString(R.string.ok_mayus)) { dialog, _ ->
                dialog.dismiss()
            }
            .setIcon(R.drawable.ic_info)
            .show()
    }

    private fun subscribeUI() {
        showListSize()
        observeRVTrees()
        observeSelectedTree()
    }

    private fun showListSize() {
        // This is the second observer on treesList, so each emission reaches both this logger and
        // observeRVTrees.
        treeViewModel.treesList.observe(viewLifecycleOwner, Observer { trees ->
            Log.d(TAG, "Test trees list size: ${trees.size}")
        })
    }

    private fun observeRVTrees() {
        treeViewModel.treesList.observe(viewLifecycleOwner, Observer { trees ->
            trees?.let {
                // Every emission of treesList builds a brand-new adapter rather than updating the
                // existing one.
                initRecycler(trees)
            }
        })
    }

    private fun observeSelectedTree() {
        treeViewModel.treeSelected.observe(viewLifecycleOwner, Observer { tree ->
            tree?.let {
                // Navigation fires on every non-null value of treeSelected, including one already
                // held when the observer attaches.
                manageFragmentsDirections(tree)
            }
        })
    }

    private fun observeItems() {
        treeViewModel.treeSelected.observe(viewLifecycleOwner, Observer { tree ->
            tree?.let {

                Log.d(TAG, "Test selected tree ${tree.recordId}")
            }
        })
    }

    private fun loadData() {
        Log.d(TAG, "loadData()")
        // Updates from getAllTrees() go to whichever adapter currently exists. Until treesList first
        // emits, treeAdapter is null and these updates are dropped.
        treeViewModel.getAllTrees().observe(viewLifecycleOwner) { it ->
            treeAdapter?.setDataToList(it)
            Log.d(TAG, "tree list size: ${it.size}")
        }
    }

    private fun initRecycler(treesList: List<Tree>) {
        buildAdapter(treesList)

    }


    private fun buildAdapter(treeList: List<Tree>) {
        // The fragment is passed three times, once for each listener role the adapter calls back
        // through: item click, edit and delete.
        treeAdapter = TreeAdapter(treeList, this, this, this)

        binding.rvTrees.apply {
            // A new LinearLayoutManager is set along with each new adapter, so the list returns to
            // the top whenever the data is rebuilt.
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = treeAdapter
        }

    }

    private fun convertToList(liveDataList: LiveData<List<Tree>>): List<Tree> {
        return liveDataList.toRegularList()
    }

    fun <T> LiveData<List<T>>.toRegularList(): List<T> {
        // Returns the current snapshot without observing. If the LiveData holds no value yet, the
        // result is an empty list.
        return this.value ?: emptyList()
    }

    private fun buildListeners() {
        binding.btnReturn.setOnClickListener {
            // Navigates to the menu destination by id rather than popping the back stack, so the
            // menu is pushed as a new entry.
            findNavController().navigate(R.id.MenuFragment)
        }
    }


    override fun onItemClick(position: Int) {
        // The adapter position is resolved by the view model, and the resulting treeSelected
        // emission drives navigation through observeSelectedTree.
        treeViewModel.getTreeByPos(position)
    }

    fun manageFragmentsDirections(tree: Tree) {
        findNavController().navigate(
            TreesFragmentDirections.actionListFragmentToDetailFragment(tree)
        )
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        TODO("Not yet implemented")
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        TODO("Not yet implemented")
    }

    override fun deleteTree(tree: Tree) {
        treeViewModel.deleteTree(tree)
    }

    override fun askBeforeDeleting(tree: Tree) {
        // Deletion from the list goes through a confirmation dialog instead of deleting
        // immediately.
        question(tree)
    }

    fun question(tree: Tree) {
        questionToDelete(
            tree,
            "DELETE",
            "¿DELETE?",
            {  treeViewModel.deleteTree(tree)
                            },
        )
    }

    fun questionToDelete(tree: Tree, title: String, message: String,
                         yesFunc: () -> Unit, noFunc: (() -> Unit)? = null,
                         yesMessage: String = getString(R.string.finalquestionfirstoption),
                         noMessage: String = getString(R.string.finalquestionsecondoption)) {
        // The dialog's title and message come from the fixed string resources. The negative button
        // only runs the optional noFunc and closes the dialog.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.fruit_trees)
            .setMessage(R.string.questiontodelete)
            .setPositiveButton(yesMessage) { dialog, _ ->
                yesFunc()
                dialog.dismiss()
                treeViewModel.deleteTree(tree)
            }
            .setNegativeButton(noMessage) { dialog, _ ->
                noFunc?.invoke()
                dialog.dismiss()
            }
            .show()
    }

    override fun replaceFragment(tree: Tree) {
        // Uses the generated navigation directions to pass the selected tree as an argument to the
        // edit screen.
        findNavController().navigate(
            TreesFragmentDirections.actionListFragmentToEditFragment(tree)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
