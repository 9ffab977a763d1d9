package kz.lanlenex.kazpost.app.others;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import kz.lanlenex.kazpost.app.R;

public class PostalFragment$HeaderHolder {
    public PostalFragment$HeaderHolder(View view) {
      ButterKnife.inject(this, view);
    }

    @InjectView(R.id.spinner_state)
    Button mRegionButton;

    @InjectView(R.id.spinner_city)
    Button mCityButton;

    @InjectView(R.id.spinner_street)
    Button mStreetButton;

    @InjectView(R.id.spinner_building)
    Button mBuildingButton;

    @InjectView(R.id.postal_send)
    Button search;
  }
