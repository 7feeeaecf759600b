/*
 * Opens the screen for a tapped notification inside a HomeActivity. navigateTo first maps the type
 * string to an index. A second switch then groups the indices so that several types share one
 * target: wallet, request history, service, loan, exchange, order, cart, or a notification detail
 * or list screen. Each known target is added over R.id.container and pushed on the back stack. An
 * unknown type replaces the container with HomeFragment and adds nothing to the back stack.
 */
package in.aldabex.notification;

import android.content.Context;
import android.os.Bundle;

import in.aldabex.R;
import in.aldabex.cart.CartFragment;
import in.aldabex.exchange.ExchangeDetailFragment;
import in.aldabex.home.HomeActivity;
import in.aldabex.home.HomeFragment;
import in.aldabex.requestHistory.RequestHistoryFragment;
import in.aldabex.loanApplication.LoanApplicationFragment;
import in.aldabex.myWallet.MyWalletFragment;
import in.aldabex.order.OrderDetailFragment;
import in.aldabex.serviceRequest.ServiceDetailFragment;

public final class NotificationNavigator {

    /**
     * context must be a HomeActivity, or every branch throws ClassCastException, and
     * notificationType must be non-null, since a switch on a null String throws
     * NullPointerException. typeId, data and created_at pass through String.valueOf, so a null
     * becomes the text "null".
     */
    public static void navigateTo(Context context, String notificationType, String title, String typeId,String data,String created_at) {
        int notificationIndex;
        // Example: "loan_status_rejected" gives 11, which the second switch sends to
        // LoanApplicationFragment with typeId; any unlisted type gives -1 and the home screen.
        switch (notificationType) {
            case "create_demo_request":
                notificationIndex = 1;
                break;
            case "service_close":
                notificationIndex = 5;
                break;
            case "margin_money_due_amount":
                notificationIndex = 22;
                break;
            case "abandoned_cart":
                notificationIndex = 19;
                break;
            case "close_demo_request":
                notificationIndex = 20;
                break;
            case "loan_status":
                notificationIndex = 7;
                break;
            case "loan_status_rejected":
                notificationIndex = 11;
                break;
            case "order_exchange_notification":
                notificationIndex = 12;
                break;
            case "mol_anmol_submit_quote":
                notificationIndex = 13;
                break;
            case "installation_close":
                notificationIndex = 6;
                break;
            case "po_submit_quote":
                notificationIndex = 14;
                break;
            case "store_credit":
                notificationIndex = 0;
                break;
            case "order_placed":
                notificationIndex = 17;
                break;
            case "content":
                notificationIndex = 21;
                break;
            case "mol_anmol_quoted":
                notificationIndex = 3;
                break;
            case "customer_accept_po_offer":
                notificationIndex = 16;
                break;
            case "schedule_demo_request":
                notificationIndex = 2;
                break;
            case "loan_status_in_progress":
                notificationIndex = 9;
                break;
            case "exchange_request_notification":
                notificationIndex = 15;
                break;
            case "loan_status_approved":
                notificationIndex = 10;
                break;
            case "margin_money_notification":
                notificationIndex = 18;
                break;
            case "service_create":
                notificationIndex = 4;
                break;
            case "order_loan_notification":
                notificationIndex = 8;
                break;
            default:
                // -1 matches no case below and falls to the default branch.
                notificationIndex = -1;
                break;
        }
        switch (notificationIndex) {
            case 0:
                MyWalletFragment myWalletFragment = new MyWalletFragment();
                ((HomeActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, myWalletFragment).addToBackStack(MyWalletFragment.class.getName()).commit();
                break;
            case 1:
            case 2:
                // Both demo-request types open request history with argument 3, while
                // mol_anmol_quoted (index 3) passes 4.
                RequestHistoryFragment  request_OrderFragment = RequestHistoryFragment.newInstance(3);
                ((HomeActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, request_OrderFragment).addToBackStack(RequestHistoryFragment.class.getName()).commit();
                break;
            case 3:
                RequestHistoryFragment request_OrderFragment1 = RequestHistoryFragment.newInstance(4);
                ((HomeActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, request_OrderFragment1).addToBackStack(RequestHistoryFragment.class.getName()).commit();
                break;
            case 4:
            case 5:
            case 6:
                //service detail fragment
                Bundle bundleService = new Bundle();
                // typeId is handed to the service detail screen as a string under the key "sr_id".
                bundleService.putString("sr_id", String.valueOf(typeId));
                ServiceDetailFragment serviceDetailFragment = ServiceDetailFragment.newInstance(bundleService);
                ((HomeActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, serviceDetailFragment).addToBackStack(ServiceDetailFragment.class.getName()).commit();
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                // Indices 7 to 11 cover the four loan status types and order_loan_notification;
                // each one opens the loan screen for typeId.
                LoanApplicationFragment loanApplicationFragment = LoanApplicationFragment.newInstance(String.valueOf(typeId));
                ((HomeActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, loanApplicationFragment).addToBackStack(LoanApplicationFragment.class.getName()).commit();
                break;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                // Indices 12 to 16 cover the exchange, quote submission and PO offer types; each
                // one opens the exchange detail for typeId.
                ExchangeDetailFragment exchangeDetailFragment = ExchangeDetailFragment.newInstance(String.valueOf(typeId));
                ((HomeActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, exchangeDetailFragment).addToBackStack(ExchangeDetailFragment.class.getName()).commit();
                break;
            case 17:
            case 18:
                OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
                Bundle args = new Bundle();
                // order_placed and margin_money_notification need typeId to be a decimal integer;
                // a null or non-numeric value such as "abc" makes Integer.parseInt throw
                // NumberFormatException.
                args.putInt("OrderID", Integer.parseInt(String.valueOf(typeId)));
                orderDetailFragment.setArguments(args);
                ((HomeActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, orderDetailFragment).addToBackStack(OrderDetailFragment.class.getName()).commit();
                break;
            case 19:
                CartFragment cartFragment = new CartFragment();
                ((HomeActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, cartFragment).addToBackStack(CartFragment.class.getName()).commit();
                break;
            case 20:
            case 21:
            case 22:
                // Example: the title "Offer" opens the detail screen with title, data and
                // created_at, while a null title, an empty one, or "null" in any case opens the
                // full notification list instead; the null test comes last, yet
                // equalsIgnoreCase(null) returns false rather than throwing.
                if (!"".equalsIgnoreCase(title) && !"null".equalsIgnoreCase(title) && title != null) {
                    NotificationDetailFragment notificationDetailFragment = NotificationDetailFragment.newInstance(title, String.valueOf(data), String.valueOf(created_at));
                    ((HomeActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, notificationDetailFragment).addToBackStack(NotificationDetailFragment.class.getName()).commit();
                } else {
                    NotificationListFragment offFragment = new NotificationListFragment();
                    ((HomeActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, offFragment).addToBackStack(NotificationListFragment.class.getName()).commit();
                }
                break;
            default:
                HomeFragment homeFragment = new HomeFragment();
                ((HomeActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.container, homeFragment).commit();
                break;
        }
    }
}
