/*
 * Shows a bottom sheet that takes the user from picking a product format to getting or buying it,
 * with three child fragments swapped in one frame container. onCreateView reads the shop item from
 * the activity-scoped ShopViewModel, then builds the child fragments with their listeners and
 * shows the format list first. Free products go through ContentApi.sellProductInternal when logged
 * in, or straight to HomeActivity when logged out. Paid products go through Product.purchase, and
 * subscriptions go to a step fragment. Every swap after the first goes through transitToFragment,
 * which also sets the title and the back button.
 */
package com.taldedor.player.utils.ui

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.taldedor.player.PlayerApp
import com.taldedor.player.activity.HomeActivity
import com.taldedor.player.activity.fragment.GettingProductDoneFragment
import com.taldedor.player.activity.fragment.GettingProductStepFragment
import com.taldedor.player.activity.fragment.ProductsFormatFragment
import com.taldedor.player.data_access.structure.Product
import com.taldedor.player.data_access.structure.ShopContent
import com.taldedor.player.data_access.structure.ShopViewModel
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.BottomSheetSharedTransition
import com.taldedor.player.utils.ScreenUtils
import com.taldedor.player.utils.UserUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import api.ApiCallback
import api.ContentApi
import app.resources.StringResources
import app.resources.StyleResources
import app.resources.ViewIds
import app.ui.binding.ShopProductBottomSheetBinding
import org.json.JSONObject

class ShopProductBottomSheet : BottomSheetDialogFragment() {

    /**
     * This and the other child fragment fields are set only in loadFragments, so the back button
     * and refresh need shopViewModel.item to be non-null when onCreateView ran.
     */
    private lateinit var getBookSuccessFragment: GettingProductDoneFragment

    private lateinit var shopContent: ShopContent

    private lateinit var binding: ShopProductBottomSheetBinding

    private lateinit var shopViewModel: ShopViewModel

    private lateinit var gettingProductStepFragment: GettingProductStepFragment
    private lateinit var productsFormatFragment: ProductsFormatFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it applies before the dialog is created.
        setStyle(STYLE_NORMAL, StyleResources.SheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = ShopProductBottomSheetBinding.inflate(inflater, container, false)


        // 20 dp is converted to pixels and used as left and right margins, so the sheet is the
        // full width less 40 dp.
        val horizontalMargin = ScreenUtils.dpToPx(requireContext(), 20f)
        val layoutParams = CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(horizontalMargin, 0, horizontalMargin, 0)


        binding.root.layoutParams = layoutParams

        dialog?.window?.setWindowAnimations(StyleResources.DialogAnimation)

        // Scoped to the activity, so the sheet reads the same ShopViewModel instance as its host
        // activity.
        shopViewModel = ViewModelProvider(requireActivity()).get(ShopViewModel::class.java)

        val title = if (shopViewModel.isLoaded) {
            requireActivity().getString(StringResources.payment_lbl_gift)
        } else {
            requireActivity().getString(StringResources.product_lbl_products)
        }
        binding.txtDialogTitle.text = title

        // shopContent must be assigned before loadFragments, because ProductsFormatFragment is
        // built with it.
        shopViewModel.item?.let { shopContent = it;loadFragments() }

        binding.btnBack.setOnClickListener {
            // Back always returns to the format list; the button is only visible while the step
            // fragment is shown.
            transitToFragment(productsFormatFragment)
        }

        binding.imgDismiss.setOnClickListener {
            dismiss()
        }

        ArabicText.applyDefaultFontToView(binding.root)
        ArabicText.applyFontToView(binding.txtDialogTitle, "IRANSansX-Medium.ttf")

        return binding.root
    }

    override fun onStart() {
        super.onStart()


        // Show the sheet fully expanded in landscape
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The binding root's parent is cast to View and passed to BottomSheetBehavior.from,
            // and its state is forced to expanded.
            val behavior = BottomSheetBehavior.from(binding.root.parent as View)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun loadFragments() {
        // Finishing on the done screen opens the content in HomeActivity.
        getBookSuccessFragment =
            GettingProductDoneFragment(object : GettingProductDoneFragment.ProductDoneListener {
                override fun onProductDone(product: Product) {
                    addContentToGit()
                }
            })

        gettingProductStepFragment =
            GettingProductStepFragment(object : GettingProductStepFragment.ProductActionListener {
                override fun onGetProduct(product: Product) {


                    // Any price that converts to 0 is treated as free.
                    if (product.price.toInt() == 0) {

                        // A logged-in user claims the product on the server first and then sees
                        // the done screen. A logged-out user is sent to the content directly.
                        if (!UserUtils.isLoggedOut()) {
                            ContentApi.sellProductInternal(
                                PlayerApp.createProgressHandler(activity),
                                product.id,
                                null,
                                object : ApiCallback {
                                    override fun onSuccess(responseData: JSONObject?) {
                                        getBookSuccessFragment.setShopProduct(product)
                                        transitToFragment(getBookSuccessFragment)
                                    }

                                    override fun onError(errorCode: Int, errorStr: String?) {
                                        PlayerApp.showLongToast(errorStr.toString())
                                    }
                                })
                        } else {
                            addContentToGit()
                        }


                    } else {
                        // On this path a non-zero price moves to the done screen without a server
                        // call or purchase.
                        getBookSuccessFragment.setShopProduct(product)
                        transitToFragment(getBookSuccessFragment)
                    }
                }

                override fun onBuyProduct(product: Product) {

                    // The sheet is dismissed right after purchase starts, so the purchase flow
                    // runs against the activity, not this fragment.
                    product.purchase(
                        activity,
                        PlayerApp.createProgressHandler(activity)
                    )

                    dismiss()
                }

            })

        productsFormatFragment =
            ProductsFormatFragment(shopContent, object : ProductsFormatFragment.BookListener {
                override fun onBookRequested(product: Product) {

                    // isSubscription is compared with true, so a null value takes the
                    // non-subscription branch.
                    if (product.isSubscription == true) {
                        gettingProductStepFragment.setProduct(product)
                        transitToFragment(gettingProductStepFragment)
                    } else {

                        if (product.price.toInt() == 0) {

                            if (!UserUtils.isLoggedOut()) {
                                // Unlike the step fragment path, a successful free claim here
                                // opens the content directly and does not show the done screen.
                                ContentApi.sellProductInternal(
                                    PlayerApp.createProgressHandler(activity),
                                    product.id,
                                    null,
                                    object : ApiCallback {
                                        override fun onSuccess(responseData: JSONObject?) {
                                            addContentToGit()
                                        }

                                        override fun onError(
                                            errorCode: Int,
                                            message: String?
                                        ) {
                                            PlayerApp.showLongToast(message.toString())
                                        }
                                    })
                            } else {
                                addContentToGit()
                            }


                        } else {
                            product.purchase(
                                activity,
                                PlayerApp.createProgressHandler(activity)
                            )

                            dismiss()
                        }
                    }
                }

            })

        // The format list is added without a back stack entry, so it stays as the base that later
        // back-stack pops return to.
        childFragmentManager.beginTransaction()
            .replace(ViewIds.frameContainer, productsFormatFragment)
            .commit()

    }

    private fun transitToFragment(fragment: Fragment) {

        // Takes the first child fragment's root view as the shared element. At least one child
        // must be present with its view created.
        val sharedElement = childFragmentManager.fragments[0].requireView()

        // Animate the current fragment's view into the new one
        val transaction = childFragmentManager.beginTransaction().apply {
            addSharedElement(sharedElement, sharedElement.transitionName)
            setReorderingAllowed(true)
        }

        // The enter transition is set on the incoming fragment before the transaction commits, so
        // it applies to this swap.
        fragment.sharedElementEnterTransition = BottomSheetSharedTransition()

        // Each swap is added to the back stack under the fragment's class name, so back pops
        // return to the previous child.
        transaction
            .replace(ViewIds.frameContainer, fragment)
            .addToBackStack(fragment::class.java.name)
            .commit()

        // Only the format list shows the products title; both the step and done screens show the
        // get-this-book title.
        val title = if (fragment is ProductsFormatFragment) {
            activity?.getString(StringResources.product_lbl_products)
        } else {
            activity?.getString(StringResources.shop_lbl_get_this_book)
        }
        binding.txtDialogTitle.text = title

        // INVISIBLE keeps the button's layout space, so the title does not shift between screens.
        binding.btnBack.visibility =
            if (fragment is GettingProductStepFragment) View.VISIBLE else View.INVISIBLE
    }

    internal fun addContentToGit() {

        // CLEAR_TOP brings an existing HomeActivity forward and removes activities above it;
        // contentId tells it which content to open.
        val intent = Intent(activity, HomeActivity::class.java).apply {
            putExtra("contentId", shopContent.contentId)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        activity?.startActivity(intent)

        // The sheet closes after the activity is started.
        dismiss()
    }


    /**
     * Only the format fragment receives the new content. The shopContent field keeps its first
     * value, so addContentToGit still sends the original contentId.
     */
    fun refresh(shopContent: ShopContent) {
        productsFormatFragment.bindShopContent(shopContent)
    }
}
