/*
 * Inflates the transaction-detail layout and resolves its required child views into an
 * ActivityTransactionDetailBinding. That binding nests a DetailViewBinding for the detail section
 * and a ToolbarBinding for the toolbar include. Every lookup runs in a fixed order, and each one
 * stores its id before searching. When any search returns null, control falls through to a single
 * throw that reports that id. Some views, such as the dividers, several labels, the guidelines and
 * the bottom navigation, are only checked for presence and are not kept. The companion holds date
 * and time formatters that all instances share.
 */
package app.transactiondetail.binding

import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.NestedScrollView
import app.links.ConfirmListener
import app.observers.ControllerViewObserver
import app.ui.bindings.ActivityTransactionDetailBinding
import app.ui.bindings.DetailViewBinding
import app.ui.bindings.ToolbarBinding
import views.ViewFinder
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.ui.widgets.Button
import com.banking.core.ui.widgets.IconMessageView
import com.banking.nydig.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.format.DateTimeFormatter

/**
 * All inflation and binding happen eagerly in the constructor. If the layout lacks any checked
 * view, the constructor throws, so no partly bound instance can exist.
 */
class TransactionDetailBinding(
  val listener: ConfirmListener,
  val controllerViewObserver: ControllerViewObserver,
  inflater: LayoutInflater) {
  /**
   * Assigned once in init from the value the bind block returns. That block either returns a
   * complete binding or throws, so this val is always set once construction finishes.
   */
  val binding: ActivityTransactionDetailBinding

  companion object {
    /**
     * The locale comes from Utils.getSupportedLocale once, when the companion initializes, so
     * later changes to that locale do not reach this formatter. DateTimeFormatter is immutable and
     * thread-safe, which lets one static instance serve all callers. The pattern prints an
     * abbreviated month name, a two-digit day and a four-digit year.
     */
    val DATE_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM dd, yyyy", Utils.getSupportedLocale())

    /**
     * Here h is an unpadded 12-hour value and a is the am/pm marker. The quoted suffix is printed
     * literally. The formatter does no zone conversion and formats whatever local time it is
     * given.
     */
    val TIME_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("h:mm a 'ET'", Utils.getSupportedLocale())
  }

  init {
    // Binds the inflated layout, failing with the resource name of the first required view that is missing
    val root = inflater.inflate(R.layout.activity_transaction_detail, null, false)
    // Always holds the id of the root-level view being looked up. It is updated before each search
    // so that a null result leaves it naming exactly the view that was missing.
    var viewId = R.id.bottom_nav_include
    // The labeled run lets the success path leave with return@bind. Reaching the code after the
    // nested ifs therefore means some lookup failed.
    binding = run bind@{
      // The bottom navigation is checked only for presence and is not passed to the binding.
      if ((ViewFinder.findChildViewById(viewId, root) as BottomNavigationView?) != null) {
        viewId = R.id.detail_view
        // Fetched untyped because it gets its own sub-binding below. It is cast to
        // ConstraintLayout only on success, so a detail root of another type throws
        // ClassCastException instead of the missing-view error.
        val detailView = ViewFinder.findChildViewById(viewId, root)
        if (detailView != null) {
          // This inner run searches within detailView rather than root and tracks its own childId.
          // A failure here therefore reports the child's id, not the id of detail_view.
          val detailViewBinding = run detail@{
            // The dividers are presence checks only, tried in the order 1, 10, 2, 3, 4, 5, 7, 8,
            // 9. If several are missing, the first one in this order is the one reported.
            var childId = R.id.divider_1
            if (ViewFinder.findChildViewById(childId, detailView) != null) {
              childId = R.id.divider_10
              if (ViewFinder.findChildViewById(childId, detailView) != null) {
                childId = R.id.divider_2
                if (ViewFinder.findChildViewById(childId, detailView) != null) {
                  childId = R.id.divider_3
                  if (ViewFinder.findChildViewById(childId, detailView) != null) {
                    childId = R.id.divider_4
                    if (ViewFinder.findChildViewById(childId, detailView) != null) {
                      childId = R.id.divider_5
                      if (ViewFinder.findChildViewById(childId, detailView) != null) {
                        childId = R.id.divider_7
                        if (ViewFinder.findChildViewById(childId, detailView) != null) {
                          childId = R.id.divider_8
                          if (ViewFinder.findChildViewById(childId, detailView) != null) {
                            childId = R.id.divider_9
                            if (ViewFinder.findChildViewById(childId, detailView) != null) {
                              childId = R.id.tv_account_holder_label
                              // Labels that are not kept are just presence checks. Only the
                              // amount, total and USD amount labels are passed into the binding.
                              if ((ViewFinder.findChildViewById(childId, detailView) as TextView?) != null) {
                                childId = R.id.tv_info_account_holder
                                // Each value view is cast with as TextView?. A view of another
                                // type under this id throws ClassCastException rather than
                                // reaching the null branch.
                                val tvInfoAccountHolder = ViewFinder.findChildViewById(childId, detailView) as TextView?
                                if (tvInfoAccountHolder != null) {
                                  childId = R.id.tv_info_transaction_account
                                  val tvInfoTransactionAccount = ViewFinder.findChildViewById(childId, detailView) as TextView?
                                  if (tvInfoTransactionAccount != null) {
                                    childId = R.id.tv_info_transaction_amount
                                    val tvInfoTransactionAmount = ViewFinder.findChildViewById(childId, detailView) as TextView?
                                    if (tvInfoTransactionAmount != null) {
                                      childId = R.id.tv_info_transaction_date_and_time
                                      val tvInfoTransactionDateAndTime = ViewFinder.findChildViewById(childId, detailView) as TextView?
                                      if (tvInfoTransactionDateAndTime != null) {
                                        childId = R.id.tv_info_transaction_fee
                                        val tvInfoTransactionFee = ViewFinder.findChildViewById(childId, detailView) as TextView?
                                        if (tvInfoTransactionFee != null) {
                                          childId = R.id.tv_info_transaction_id
                                          val tvInfoTransactionId = ViewFinder.findChildViewById(childId, detailView) as TextView?
                                          if (tvInfoTransactionId != null) {
                                            childId = R.id.tv_info_transaction_rate
                                            val tvInfoTransactionRate = ViewFinder.findChildViewById(childId, detailView) as TextView?
                                            if (tvInfoTransactionRate != null) {
                                              childId = R.id.tv_info_transaction_total
                                              val tvInfoTransactionTotal = ViewFinder.findChildViewById(childId, detailView) as TextView?
                                              if (tvInfoTransactionTotal != null) {
                                                childId = R.id.tv_info_transaction_type
                                                val tvInfoTransactionType = ViewFinder.findChildViewById(childId, detailView) as TextView?
                                                if (tvInfoTransactionType != null) {
                                                  childId = R.id.tv_info_transaction_usd_amount
                                                  val tvInfoTransactionUsdAmount = ViewFinder.findChildViewById(childId, detailView) as TextView?
                                                  if (tvInfoTransactionUsdAmount != null) {
                                                    childId = R.id.tv_transaction_account_label
                                                    if ((ViewFinder.findChildViewById(childId, detailView) as TextView?) != null) {
                                                      childId = R.id.tv_transaction_amount_label
                                                      val tvTransactionAmountLabel = ViewFinder.findChildViewById(childId, detailView) as TextView?
                                                      if (tvTransactionAmountLabel != null) {
                                                        childId = R.id.tv_transaction_date_and_time_label
                                                        if ((ViewFinder.findChildViewById(childId, detailView) as TextView?) != null) {
                                                          childId = R.id.tv_transaction_fee_label
                                                          if ((ViewFinder.findChildViewById(childId, detailView) as TextView?) != null) {
                                                            childId = R.id.tv_transaction_id_label
                                                            if ((ViewFinder.findChildViewById(childId, detailView) as TextView?) != null) {
                                                              childId = R.id.tv_transaction_rate_label
                                                              if ((ViewFinder.findChildViewById(childId, detailView) as TextView?) != null) {
                                                                childId = R.id.tv_transaction_total_label
                                                                val tvTransactionTotalLabel = ViewFinder.findChildViewById(childId, detailView) as TextView?
                                                                if (tvTransactionTotalLabel != null) {
                                                                  childId = R.id.tv_transaction_type_label
                                                                  if ((ViewFinder.findChildViewById(childId, detailView) as TextView?) != null) {
                                                                    childId = R.id.tv_transaction_usd_amount_label
                                                                    val tvTransactionUsdAmountLabel = ViewFinder.findChildViewById(childId, detailView) as TextView?
                                                                    if (tvTransactionUsdAmountLabel != null) {
                                                                      childId = R.id.tv_void_watermark
                                                                      val tvVoidWatermark = ViewFinder.findChildViewById(childId, detailView) as TextView?
                                                                      if (tvVoidWatermark != null) {
                                                                        // The arguments are positional, so their order must
                                                                        // match the DetailViewBinding constructor.
                                                                        // Reordering them there would silently swap views of
                                                                        // the same type.
                                                                        return@detail DetailViewBinding(detailView as ConstraintLayout,
                                                                            tvInfoAccountHolder, tvInfoTransactionAccount, tvInfoTransactionAmount,
                                                                            tvInfoTransactionDateAndTime, tvInfoTransactionFee, tvInfoTransactionId,
                                                                            tvInfoTransactionRate, tvInfoTransactionTotal, tvInfoTransactionType,
                                                                            tvInfoTransactionUsdAmount, tvTransactionAmountLabel,
                                                                            tvTransactionTotalLabel, tvTransactionUsdAmountLabel, tvVoidWatermark)
                                                                      }
                                                                    }
                                                                  }
                                                                }
                                                              }
                                                            }
                                                          }
                                                        }
                                                      }
                                                    }
                                                  }
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
            // Reached only when a detail lookup returned null, and childId still holds that
            // lookup's id. getResourceName returns the full package:type/entry form.
            val missingId = detailView.resources.getResourceName(childId)
            // Throwing instead of returning null aborts the outer bind block as well, so the
            // constructor fails as a whole.
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
          }
          // Back at root scope. The remaining lookups search from root again and track their ids
          // in viewId.
          viewId = R.id.error_message_view
          val errorMessageView = ViewFinder.findChildViewById(viewId, root) as IconMessageView?
          if (errorMessageView != null) {
            viewId = R.id.go_to_accounts
            val goToAccounts = ViewFinder.findChildViewById(viewId, root) as Button?
            if (goToAccounts != null) {
              // Both guidelines are presence checks only and are not stored.
              viewId = R.id.guideline_end
              if ((ViewFinder.findChildViewById(viewId, root) as Guideline?) != null) {
                viewId = R.id.guideline_start
                if ((ViewFinder.findChildViewById(viewId, root) as Guideline?) != null) {
                  viewId = R.id.main_content
                  val mainContent = ViewFinder.findChildViewById(viewId, root) as NestedScrollView?
                  if (mainContent != null) {
                    viewId = R.id.toolbar_layout
                    // The toolbar include is fetched untyped and turned into a nested binding by
                    // ToolbarBinding.bind before the next root lookup runs.
                    val toolbarLayout = ViewFinder.findChildViewById(viewId, root)
                    if (toolbarLayout != null) {
                      val toolbarBinding = ToolbarBinding.bind(toolbarLayout)
                      viewId = R.id.trade_more
                      val tradeMore = ViewFinder.findChildViewById(viewId, root) as Button?
                      if (tradeMore != null) {
                        viewId = R.id.transaction_icon
                        val transactionIcon = ViewFinder.findChildViewById(viewId, root) as AppCompatImageView?
                        if (transactionIcon != null) {
                          viewId = R.id.transaction_title
                          val transactionTitle = ViewFinder.findChildViewById(viewId, root) as TextView?
                          if (transactionTitle != null) {
                            viewId = R.id.tv_disclosure
                            val tvDisclosure = ViewFinder.findChildViewById(viewId, root) as TextView?
                            if (tvDisclosure != null) {
                              viewId = R.id.white_background
                              // Kept as a plain View with no cast, so any view type under this id
                              // passes.
                              val whiteBackground = ViewFinder.findChildViewById(viewId, root)
                              if (whiteBackground != null) {
                                // The arguments are positional and must follow the order of
                                // ActivityTransactionDetailBinding's parameters. The root cast
                                // assumes the layout's top element is a ConstraintLayout.
                                return@bind ActivityTransactionDetailBinding(root as ConstraintLayout,
                                    detailViewBinding, errorMessageView, goToAccounts,
                                    mainContent, toolbarBinding, tradeMore, transactionIcon,
                                    transactionTitle, tvDisclosure, whiteBackground)
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
      // Reached when any root-level lookup returned null, and viewId names it. For example, if
      // main_content is absent, viewId was set to R.id.main_content just before that search. The
      // NestedScrollView? cast then yields null, and the message names main_content.
      val missingId = root.resources.getResourceName(viewId)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
  }
}
