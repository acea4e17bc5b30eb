package com.android.billingclient;

public final class R
{
	private R() {}

	public final static class raw {
		public static int com_android_billingclient_heterodyne_info = 2131820574;
		public static int com_android_billingclient_registration_info = 2131820575;

		private raw() {}
	}
	public final static class xml {
		public static int com_android_billingclient_phenotype = 2132082689;

		private xml() {}
	}
}
