package referral;

import androidx.fragment.app.Fragment;

/**
 * The referral screen the app component can inject (AppComponent.inject(ReferralFragment)). Nothing
 * opens it and it has no injected fields yet.
 */
public class ReferralFragment extends Fragment {
}
