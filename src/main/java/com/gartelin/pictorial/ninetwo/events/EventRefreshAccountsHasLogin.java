package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted when the list of accounts that logged in on this device changed.
 */
public class EventRefreshAccountsHasLogin {
}
