/*
 * Menu screen with three tappable rows that open the about-the-organization, organization-boss and
 * contact-us screens, each from its own click listener. It sets its layout after the drawer-menu
 * base activity's onCreate and finds the three row holders there.
 */
package com.lorvetia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvetia.R;

import library.view.DpDrawableMenu.DrawableMenuActivity;

public class DefineOrganizationActivity extends DrawableMenuActivity {

	public LinearLayout layAboutOrganization;
	
	public LinearLayout layOrganizationBoss;
	
	public LinearLayout layContactUs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_define_organization);
		
		// All three holders must exist in activity_define_organization, since the listeners below
		// are set without null checks.
		layAboutOrganization = (LinearLayout)findViewById(R.id.lay_about_organization_holder);
		layContactUs = (LinearLayout)findViewById(R.id.lay_contact_us_holder);
		layOrganizationBoss = (LinearLayout)findViewById(R.id.lay_organization_boss_holder);
		
		layAboutOrganization.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(DefineOrganizationActivity.this,AboutTheOrganizationActivity.class);
				startActivity(intent);
			}
		});
		
		layContactUs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DefineOrganizationActivity.this,ContactUsActivity.class);
				startActivity(intent);
			}
		});
		
		layOrganizationBoss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,OrganizationBossActivity.class);
				startActivity(intent);
			}
		});
	}
}
