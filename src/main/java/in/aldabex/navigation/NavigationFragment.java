/*
 * Shows the navigation menu as a three-column grid and turns each tapped position into a screen
 * change. NavigationAdapter reports clicks as positions 0 to 14. Most positions add a new fragment
 * into the host's R.id.container and push a back-stack entry named after that fragment's class.
 * The tractor and doorstep entries check the "tractor_product_available" preference and open
 * ComingSoonDialogFragment when it is 0; merchandise and insurance only show a coming-soon
 * message. The host activity's layout must contain R.id.container and R.id.drawerLayout.
 */
package in.aldabex.navigation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.accessories.AccessoriesFragment;
import in.aldabex.agriBlog.BlogListFragment;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.doorstepRequest.DoorstepDemoRequestFragment;
import in.aldabex.emicalculator.EmiCalculatorFragment;
import in.aldabex.evaluation.FreeEvaluationFragment;
import in.aldabex.expertAdvice.ForumListFragment;
import in.aldabex.home.ComingSoonDialogFragment;
import in.aldabex.loanApplication.LoanListFragment;
import in.aldabex.mandiPrice.MandiPriceFragment;
import in.aldabex.myWallet.MyWalletFragment;
import in.aldabex.serviceRequest.ServiceRequestFragment2;
import in.aldabex.tractor.TractorListFragment;
import in.aldabex.weatherForecast.WeatherDetailFragment;

public class NavigationFragment extends Fragment implements NavigationAdapter.OnItemClickListener {

    /**
     * Stored in onAttach; the gated cases cast it to AppCompatActivity, so the host must be one.
     */
    private Context context;
    private DrawerLayout drawerLayout;
    private RecyclerView recyclerView;
    private NavigationAdapter adapter;
    private GridLayoutManager layoutManager;
    private View rootView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_navigation, container, false);

        recyclerView = rootView.findViewById(R.id.list);

        // With three columns, the 15 items lay out as five rows.
        layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);

        // The fragment is the click listener itself, so onItemClick below receives the tapped
        // positions.
        adapter = new NavigationAdapter(this);
        recyclerView.setAdapter(adapter);

        // Looked up in the activity rather than in this fragment's view because the drawer belongs
        // to the host layout; it serves only as the Snackbar anchor.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        return rootView;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onItemClick(int position) {
        // There is no default case: any other position, including -1 from a row being removed,
        // does nothing.
        switch (position) {
            case 0: { //tractor
                // A value of 0 opens the coming-soon dialog; any other value opens the tractor
                // listing.
                if (AppUtils.getIntPref("tractor_product_available") == 0) {
                    Fragment comingSoonDialogFragment = new ComingSoonDialogFragment();
                    Bundle bundle = new Bundle();
                    // The "from" argument tells the dialog which entry was tapped.
                    bundle.putString("from", "TractorListing");
                    comingSoonDialogFragment.setArguments(bundle);
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, comingSoonDialogFragment).addToBackStack(ComingSoonDialogFragment.class.getName()).commit();
                }else{
                    // add, rather than replace, keeps the current fragment underneath the new one,
                    // and the back-stack entry lets Back remove it again.
                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, TractorListFragment.newInstance("203")).addToBackStack(TractorListFragment.class.getName()).commit();
                }


                break;
            }
            case 1: {  //doorstep
                // The doorstep demo is gated by the same tractor preference as position 0.
                if (AppUtils.getIntPref("tractor_product_available") == 0) {
                    Fragment comingSoonDialogFragment = new ComingSoonDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "DemoRequest");
                    comingSoonDialogFragment.setArguments(bundle);
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.container, comingSoonDialogFragment).addToBackStack(ComingSoonDialogFragment.class.getName()).commit();
                    break;
                } else {
                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new DoorstepDemoRequestFragment()).addToBackStack(DoorstepDemoRequestFragment.class.getName()).commit();
                    break;
                }
            }
            case 2: {  //service request
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new ServiceRequestFragment2()).addToBackStack(ServiceRequestFragment2.class.getName()).commit();
                break;
            }
            case 3: {  //free evaluation
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new FreeEvaluationFragment()).addToBackStack(FreeEvaluationFragment.class.getName()).commit();
                break;
            }
            case 4: {  //implement
                // Positions 4 and 5 open the same fragment and differ only in the string passed to
                // newInstance.
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, AccessoriesFragment.newInstance("10")).addToBackStack(AccessoriesFragment.class.getName()).commit();
                break;
            }
            case 5: {  //accessories
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, AccessoriesFragment.newInstance("7")).addToBackStack(AccessoriesFragment.class.getName()).commit();
                break;
            }
            case 6: {  //agri blogs
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new BlogListFragment()).addToBackStack(BlogListFragment.class.getName()).commit();
                break;
            }
            case 7: {  //expert advice
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new ForumListFragment()).addToBackStack(ForumListFragment.class.getName()).commit();
                break;
            }
            case 8: { // weather
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new WeatherDetailFragment()).addToBackStack(WeatherDetailFragment.class.getName()).commit();
                break;
            }
            case 9: { // mandi price
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new MandiPriceFragment()).addToBackStack(MandiPriceFragment.class.getName()).commit();
                break;
            }
            case 10:  // merchandise
                // The same message is shown twice, as a Toast and as a Snackbar on the drawer.
                Toast.makeText(context, getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                Snackbar.make(drawerLayout, getString(R.string.coming_soon), Snackbar.LENGTH_SHORT).show();
                break;
            case 11: { // my wallet
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new MyWalletFragment()).addToBackStack(MyWalletFragment.class.getName()).commit();
                break;
            }
            case 12: { // emi calculator
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new EmiCalculatorFragment()).addToBackStack(EmiCalculatorFragment.class.getName()).commit();
                break;
            }
            case 13: { // loan
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, new LoanListFragment()).addToBackStack(LoanListFragment.class.getName()).commit();
                break;
            }
            case 14: { // insurance
                // This uses getContext() where position 10 uses the stored context; both refer to
                // the host while the fragment is attached.
                Toast.makeText(getContext(), getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                Snackbar.make(drawerLayout, getString(R.string.coming_soon), Snackbar.LENGTH_SHORT).show();
                break;
            }
        }
    }

}
