/*
 * Copies a Google+ person's id, display name and picture URL into final fields when built.
 */
package com.quanonia.social;

import com.google.android.gms.plus.model.people.Person;

/**
 * A friend as found.
 */
class Friend
{
	final String id;
	final String displayName;
	final String pictureUrl;

	Friend(Person person)
	{
		id = person.getId();
		displayName = person.getDisplayName();
		pictureUrl = person.getImage().getUrl();
	}
}
