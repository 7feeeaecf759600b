/*
 * Maps layout resource ids to generated ViewDataBinding classes. A static SparseIntArray
 * translates each R.layout id into a local index from 1 to 20. getDataBinder switches on that
 * index, checks the root view's tag against the exact string expected for that layout, and
 * constructs the matching binding. Ids missing from the table get 0 from the lookup and fall
 * through to a null return. The array overload only validates a tag and never returns a binding.
 * collectDependencies supplies the base-adapters mapper.
 */
package in.aldabex;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.aldabex.databinding.AddressDetailsBindingImpl;
import in.aldabex.databinding.AddressFormBinding2;
import in.aldabex.databinding.AddressFormBindingImpl;
import in.aldabex.databinding.AreaBinding;
import in.aldabex.databinding.BrandModelYearBinding;
import in.aldabex.databinding.ContactFormBinding;
import in.aldabex.databinding.DoorstepDemoFormBinding;
import in.aldabex.databinding.FeedbackBinding;
import in.aldabex.databinding.KycBinding;
import in.aldabex.databinding.LocationFragmentBinding;
import in.aldabex.databinding.PostQueryBindingImpl;
import in.aldabex.databinding.ProfileBinding;
import in.aldabex.databinding.ProfileFragmentBinding;
import in.aldabex.databinding.RcFormBinding;
import in.aldabex.databinding.RequestServiceFragmentBinding;
import in.aldabex.databinding.ReviewBinding;
import in.aldabex.databinding.TractorPhotosBindingImpl;
import in.aldabex.databinding.TractorUploadBinding;
import in.aldabex.databinding.TractorValueBinding;
import in.aldabex.databinding.UserDetailsBindingImpl;

import java.util.ArrayList;
import java.util.List;

public final class LayoutBinderMapper extends DataBinderMapper {

    /**
     * Local indexes start at 1 because 0 is what the lookup returns for an unknown id; the values
     * only need to be distinct, positive and matched by a case in getDataBinder.
     */
    private static final int LAYOUT_AVAILLOANATTRATIVERATES = 1;
    private static final int LAYOUT_DIALOGTRACTOREXCHANGE = 2;
    private static final int LAYOUT_FORMSENDFEEDBACK = 3;
    private static final int LAYOUT_FRAGMENTADDNEWCROP = 4;
    private static final int LAYOUT_FRAGMENTADDNEWTRACTOR = 5;
    private static final int LAYOUT_FRAGMENTADDRATING = 6;
    private static final int LAYOUT_FRAGMENTDOORSTEPDEMOREQUEST = 7;
    private static final int LAYOUT_FRAGMENTEDITADDRESS = 8;
    private static final int LAYOUT_FRAGMENTFREEEVALUATION = 9;
    private static final int LAYOUT_FRAGMENTFREEEVALUATIONVALUE = 10;
    private static final int LAYOUT_FRAGMENTKYCUPLOAD = 11;
    private static final int LAYOUT_FRAGMENTLOANAPPLICATIONADDRESS = 12;
    private static final int LAYOUT_FRAGMENTLOANAPPLICATIONPERSONAL = 13;
    private static final int LAYOUT_FRAGMENTPROFILEEDITSCREEN = 14;
    private static final int LAYOUT_FRAGMENTREQUESTSERVICE = 15;
    private static final int LAYOUT_FRAGMENTSTATEANDDISTRICT = 16;
    private static final int LAYOUT_FRAGMENTTRACTOREXCHANGE = 17;
    private static final int LAYOUT_LOANAPPLICATIONPERSONAL = 18;
    private static final int LAYOUT_POSTYOURQUERY = 19;
    private static final int LAYOUT_PROFILELAYOUT = 20;

    /**
     * Capacity 20 matches the twenty entries put in the static block below; SparseIntArray grows
     * if more are added.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(20);

    static {
        // A layout added here also needs its own constant above and a case in the switch; a mapped
        // index with no case passes the > 0 check and still ends at the null return.
        layoutIdMap.put(R.layout.avail_loan_attrative_rates, LAYOUT_AVAILLOANATTRATIVERATES);
        layoutIdMap.put(R.layout.dialog_tractor_exchange, LAYOUT_DIALOGTRACTOREXCHANGE);
        layoutIdMap.put(R.layout.form_send_feedback, LAYOUT_FORMSENDFEEDBACK);
        layoutIdMap.put(R.layout.fragment_add_new_crop, LAYOUT_FRAGMENTADDNEWCROP);
        layoutIdMap.put(R.layout.fragment_add_new_tractor, LAYOUT_FRAGMENTADDNEWTRACTOR);
        layoutIdMap.put(R.layout.fragment_add_rating, LAYOUT_FRAGMENTADDRATING);
        layoutIdMap.put(R.layout.fragment_doorstep_demo_request, LAYOUT_FRAGMENTDOORSTEPDEMOREQUEST);
        layoutIdMap.put(R.layout.fragment_edit_address, LAYOUT_FRAGMENTEDITADDRESS);
        layoutIdMap.put(R.layout.fragment_free_evaluation, LAYOUT_FRAGMENTFREEEVALUATION);
        layoutIdMap.put(R.layout.fragment_free_evaluation_value, LAYOUT_FRAGMENTFREEEVALUATIONVALUE);
        layoutIdMap.put(R.layout.fragment_kyc_upload, LAYOUT_FRAGMENTKYCUPLOAD);
        layoutIdMap.put(R.layout.fragment_loan_application_address, LAYOUT_FRAGMENTLOANAPPLICATIONADDRESS);
        layoutIdMap.put(R.layout.fragment_loan_application_personal, LAYOUT_FRAGMENTLOANAPPLICATIONPERSONAL);
        layoutIdMap.put(R.layout.fragment_profile_edit_screen, LAYOUT_FRAGMENTPROFILEEDITSCREEN);
        layoutIdMap.put(R.layout.fragment_request_service, LAYOUT_FRAGMENTREQUESTSERVICE);
        layoutIdMap.put(R.layout.fragment_state_and_district, LAYOUT_FRAGMENTSTATEANDDISTRICT);
        layoutIdMap.put(R.layout.fragment_tractor_exchange, LAYOUT_FRAGMENTTRACTOREXCHANGE);
        layoutIdMap.put(R.layout.loan_application_personal, LAYOUT_LOANAPPLICATIONPERSONAL);
        layoutIdMap.put(R.layout.post_your_query, LAYOUT_POSTYOURQUERY);
        layoutIdMap.put(R.layout.profile_layout, LAYOUT_PROFILELAYOUT);
    }

    /**
     * Worked path: R.layout.fragment_kyc_upload maps to 11, the tag must equal
     * "layout/fragment_kyc_upload_0", and a KycBinding is then built over the view with the given
     * component.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // get returns 0 for an id absent from the table, which sends control straight to the null
        // return without reading the tag.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        // The > 0 test depends on the table holding only positive values; a mapped value of 0
        // could not be told apart from a missing id.
        if(localizedLayoutId > 0) {
            // Every mapped layout needs a tag on its root view; a null tag throws here, before any
            // layout-specific check, with the same message for all twenty layouts.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the exact string "layout/<name>_0"; any other tag, including
            // one with a different suffix, throws IllegalArgumentException naming the layout and
            // the tag received.
            switch(localizedLayoutId) {
                // Binding class names here do not follow layout names (this layout builds
                // AddressDetailsBindingImpl), so the pairing is defined only by the switch and
                // must be checked case by case when editing.
                case  LAYOUT_AVAILLOANATTRATIVERATES: {
                    // equals is called on the string literal, so a tag that is not a String fails
                    // the comparison and reaches the throw instead of causing a
                    // ClassCastException.
                    if ("layout/avail_loan_attrative_rates_0".equals(tag)) {
                        return new AddressDetailsBindingImpl(bindingComponent, view);
                    }
                    // The message includes the received tag, so the exception shows which value
                    // was found on the view.
                    throw new IllegalArgumentException("The tag for avail_loan_attrative_rates is invalid. Received: " + tag);
                }
                // Cases use the named constants rather than literals, so renumbering a constant
                // keeps the table and the switch in step.
                case  LAYOUT_DIALOGTRACTOREXCHANGE: {
                    if ("layout/dialog_tractor_exchange_0".equals(tag)) {
                        return new TractorUploadBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_tractor_exchange is invalid. Received: " + tag);
                }
                case  LAYOUT_FORMSENDFEEDBACK: {
                    if ("layout/form_send_feedback_0".equals(tag)) {
                        return new FeedbackBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for form_send_feedback is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTADDNEWCROP: {
                    if ("layout/fragment_add_new_crop_0".equals(tag)) {
                        return new AreaBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_add_new_crop is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTADDNEWTRACTOR: {
                    if ("layout/fragment_add_new_tractor_0".equals(tag)) {
                        return new BrandModelYearBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_add_new_tractor is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTADDRATING: {
                    if ("layout/fragment_add_rating_0".equals(tag)) {
                        return new ReviewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_add_rating is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTDOORSTEPDEMOREQUEST: {
                    if ("layout/fragment_doorstep_demo_request_0".equals(tag)) {
                        return new DoorstepDemoFormBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_doorstep_demo_request is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTEDITADDRESS: {
                    if ("layout/fragment_edit_address_0".equals(tag)) {
                        return new ProfileBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_edit_address is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTFREEEVALUATION: {
                    if ("layout/fragment_free_evaluation_0".equals(tag)) {
                        return new RcFormBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_free_evaluation is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTFREEEVALUATIONVALUE: {
                    if ("layout/fragment_free_evaluation_value_0".equals(tag)) {
                        return new TractorValueBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_free_evaluation_value is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTKYCUPLOAD: {
                    if ("layout/fragment_kyc_upload_0".equals(tag)) {
                        return new KycBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_kyc_upload is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLOANAPPLICATIONADDRESS: {
                    if ("layout/fragment_loan_application_address_0".equals(tag)) {
                        return new AddressFormBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_loan_application_address is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLOANAPPLICATIONPERSONAL: {
                    if ("layout/fragment_loan_application_personal_0".equals(tag)) {
                        return new ContactFormBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_loan_application_personal is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPROFILEEDITSCREEN: {
                    if ("layout/fragment_profile_edit_screen_0".equals(tag)) {
                        return new ProfileFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_profile_edit_screen is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTREQUESTSERVICE: {
                    if ("layout/fragment_request_service_0".equals(tag)) {
                        return new RequestServiceFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_request_service is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSTATEANDDISTRICT: {
                    if ("layout/fragment_state_and_district_0".equals(tag)) {
                        return new LocationFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_state_and_district is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTTRACTOREXCHANGE: {
                    if ("layout/fragment_tractor_exchange_0".equals(tag)) {
                        return new TractorPhotosBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tractor_exchange is invalid. Received: " + tag);
                }
                case  LAYOUT_LOANAPPLICATIONPERSONAL: {
                    if ("layout/loan_application_personal_0".equals(tag)) {
                        return new UserDetailsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for loan_application_personal is invalid. Received: " + tag);
                }
                case  LAYOUT_POSTYOURQUERY: {
                    if ("layout/post_your_query_0".equals(tag)) {
                        return new PostQueryBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for post_your_query is invalid. Received: " + tag);
                }
                // Index 20 is the highest value in the table; a new layout would take 21 and raise
                // the initial capacity to match.
                case  LAYOUT_PROFILELAYOUT: {
                    if ("layout/profile_layout_0".equals(tag)) {
                        return new AddressFormBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for profile_layout is invalid. Received: " + tag);
                }
            }
        }
        // Reached for ids missing from the table and for any mapped index that has no case in the
        // switch.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Layouts with several root views arrive as an array; null or empty input returns null
        // before any table lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is examined, and a missing one throws for any mapped id;
            // no case here matches multiple roots, so the method returns null whenever it does not
            // throw.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Initial capacity 1 fits the single mapper added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Each call creates a new base-adapters mapper for the returned list; this class keeps no
        // reference to it.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
