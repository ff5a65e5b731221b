// First tab of the dialer pager: the contacts of DialerMainActivity.speedDialList, shown and opened like the Contacts tab.
package launcher.ares.newdialer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class StarredContactFragment extends AllContactsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        allContacts = new AllContacts(context, DialerMainActivity.speedDialList);
        allContactsRecylerview.setAdapter(allContacts);
        return view;
    }
}
