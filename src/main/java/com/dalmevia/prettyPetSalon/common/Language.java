package com.dalmevia.prettyPetSalon.common;

import java.util.Locale;

// The language the texts are shown in; GameConstant.LOCALIZED_STRING has English only.
public class Language {
	public static String preferredLanguage = "en";

	public static void initPreferredLanguage() {
		preferredLanguage = Locale.getDefault().getLanguage();
	}
}
