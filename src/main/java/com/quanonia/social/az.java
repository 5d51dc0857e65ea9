package com.quanonia.social;

import com.google.android.gms.plus.model.people.Person;

/**
 * A friend as found.
 */
class az
{
	final String a;	// id
	final String b;	// display name
	final String c;	// picture url

	az(Person person)
	{
		a = person.getId();
		b = person.getDisplayName();
		c = person.getImage().getUrl();
	}
}
