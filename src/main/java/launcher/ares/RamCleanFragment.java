// The RAM-clean screen a home tab opens: an activity that hosts fragments.RamCleanFrag.
package launcher.ares;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import launcher.ares.fragments.RamCleanFrag;

public class RamCleanFragment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ram_clean_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.ram_clean_container, new RamCleanFrag()).commit();
        }
    }
}
