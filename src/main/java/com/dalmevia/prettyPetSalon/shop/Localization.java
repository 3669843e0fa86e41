/*
 * Supplies UI strings in the device language from nine tables keyed by language code, plus
 * localized image file names, through one lazily built shared instance. The constructor reads the
 * default Locale once and fills every table. Each text getter asks getLanguage for a key and falls
 * back to the "en" entry when its table lacks that key. getLanguage maps the stored locale onto
 * the table keys: listed languages use their lowercase code, Chinese splits into zh_TC or zh_SC by
 * country, and anything else becomes "en".
 */
package com.dalmevia.prettyPetSalon.shop;

import java.util.HashMap;
import java.util.Locale;

public class Localization {

	/**
	 * Captured once in the constructor; because getInstance keeps a single instance, later changes
	 * to the default locale are not seen by getLanguage or getRegion.
	 */
	public Locale locale;

	public String availableCountry = "EN JP";
	/**
	 * Space-separated codes searched by substring in getLanguage; a code found here is used as a
	 * table key, with "zh" split further into zh_TC and zh_SC.
	 */
	public String availableLanguage = "en fr es it de ja ko zh pt";

	/**
	 * Raw maps from language key to value; the getters cast each value back to String, so every
	 * entry put here must be a String.
	 */
	public HashMap startNewGameConfirm = new HashMap();
	public HashMap areYouSureConfirm = new HashMap();
	public HashMap nextLevelRequirement = new HashMap();
	public HashMap todayProcess = new HashMap();
	public HashMap receivePoint = new HashMap();
	public HashMap HDSuggestion = new HashMap();
	public HashMap getMoney = new HashMap();
	public HashMap getPetPoint = new HashMap();
	public HashMap buy = new HashMap();

	/**
	 * Holds the shared instance; being public and non-final, it can also be read or replaced
	 * directly, outside getInstance.
	 */
	public static Localization localization = null;

	/**
	 * Fills every table eagerly, so all strings stay in memory once getInstance has run.
	 */
	public Localization() {
		locale = Locale.getDefault();

		// Every table gets the same ten keys: en, fr, es, it, de, ja, ko, zh_TC, zh_SC and pt.
		// These match what getLanguage returns for each listed language, so for those languages
		// the getters never reach their "en" fallback.
		startNewGameConfirm.put("en", "Starting a new game will erase \nall your current game data. \nUnused Pet Points will be preserved.");
		startNewGameConfirm.put("fr", "Commencer une nouvelle partie va \neffacer la partie en cours. \n" +
				"Les Points Pet seront conserv\u00e9s.");
        startNewGameConfirm.put("es", "Iniciar un juego nuevo, borrar\u00e1 el \njuego actual. Los Puntos de \n" +
                "Mascotas no ser\u00e1n eliminados.");
        startNewGameConfirm.put("it", "Iniziare un nuovo gioco canceller\u00e0 \nindati del gioco corrente. \n" +
                "Punti Pet esistenti saranno mantenuti.");
        startNewGameConfirm.put("de", "Wenn Du ein neues Spiel startst, \nwird das aktuelle Spiel gel\u00f6scht. \n" +
                "Bestehende Pet Punkte bleiben erhalten.");
        startNewGameConfirm.put("ja", "\u6700\u521d\u304b\u3089\u59cb\u3081\u308b\u3068\u4eca\u306e\n" +
                "\u30b2\u30fc\u30e0\u30c7\u30fc\u30bf\u304c\u524a\u9664\u3055\u308c\u308b. \n" +
                "\u65e2\u5b58\u306e\u30da\u30c3\u30c8\u30dd\u30a4\u30f3\u30c8\u3092\u5f15\u304d\u7d99\u3050\u4e8b\u304c\u53ef\u80fd\u3067\u3059.");
        startNewGameConfirm.put("ko", "\uc0c8 \uac8c\uc784\uc744 \uc2dc\uc791\ud558\uba74 \ud604\uc7ac\uc758 \uac8c\uc784\n" +
                " \ub370\uc774\ud130\uac00 \ubaa8\ub450 \uc0ad\uc81c\ub429\ub2c8\ub2e4. \n" +
                "\uc0ac\uc6a9\uce58 \uc54a\uc740 \ud3ab \ud3ec\uc778\ud2b8\ub294 \ubcf4\uc874\ub429\ub2c8\ub2e4.");
        startNewGameConfirm.put("zh_TC", "\u958b\u65b0\u904a\u6232\u6703\u522a\u9664\u73fe\u6709\u904a\u6232\u8a18\u9304\uff0c\n" +
                "\u4f46\u4fdd\u5b58\u5bf5\u7269\u5e63\u3002");
        startNewGameConfirm.put("zh_SC", "\u5f00\u65b0\u6e38\u620f\u4f1a\u5220\u9664\u73b0\u6709\u6e38\u620f\u8bb0\u5f55\uff0c\n" +
                "\u4f46\u4fdd\u5b58\u5ba0\u7269\u5e01\u3002");
        startNewGameConfirm.put("pt", "Iniciar um novo jogo vai apagar\n " +
                "todos seus dados de jogo atuais." +
                " \nPontos pet n\u00e3o utilizados ser\u00e3o preservados.");

		areYouSureConfirm.put("en", "Are you sure?");
        areYouSureConfirm.put("fr", "Confirmer?");
        areYouSureConfirm.put("es", "Confirmar?");
        areYouSureConfirm.put("it", "Conferma?");
        areYouSureConfirm.put("de", "Best\u00e4tigen?");
        areYouSureConfirm.put("ja", "\u78ba\u5b9a");
        areYouSureConfirm.put("ko", "\ud655\uc2e4\ud55c\uac00\uc694?");
        areYouSureConfirm.put("zh_TC", "\u78ba\u5b9a");
        areYouSureConfirm.put("zh_SC", "\u786e\u5b9a");
        areYouSureConfirm.put("pt", "Confirmar?");
		        
		nextLevelRequirement.put("en", "NEXT LEVEL REQUIREMENTS");
        nextLevelRequirement.put("fr", "SC\u00c8NE SUIVANTE");
        nextLevelRequirement.put("es", "ETAPA SIGUIENTE");
        nextLevelRequirement.put("it", "LIVELLO SUCCESSIVO");
        nextLevelRequirement.put("de", "N\u00c4CHSTE STUFE");
        nextLevelRequirement.put("ja", "\u6b21\u306e\u30b9\u30c6\u30fc\u30b8");
        nextLevelRequirement.put("ko", "\ub2e4\uc74c \uc2a4\ud14c\uc774\uc9c0");
        nextLevelRequirement.put("zh_TC", "\u904e\u95dc\u689d\u4ef6");
        nextLevelRequirement.put("zh_SC", "\u4e0b\u4e00\u5173");
        nextLevelRequirement.put("pt", "PR\u00d3XIMA FASE");

		todayProcess.put("en", "TODAY'S PROGRESS");
        todayProcess.put("fr", "AUJOURD'HUI");
        todayProcess.put("es", "HOY");
        todayProcess.put("it", "OGGI");
        todayProcess.put("de", "HEUTE");
        todayProcess.put("ja", "\u4eca\u65e5");
        todayProcess.put("ko", "\uc624\ub298");
        todayProcess.put("zh_TC", "\u4eca\u5929\u7684\u6210\u679c");
        todayProcess.put("zh_SC", "\u4eca\u5929\u7684\u6210\u679c");
        todayProcess.put("pt", "HOJE");
        
		// Each receivePoint entry carries one %d, so callers must format the returned pattern with
		// a single integer.
		receivePoint.put("en", "You've received %d points");
        receivePoint.put("fr", "Vous avez re\u00e7u %d ");
        receivePoint.put("es", "Has recibido %d ");
        receivePoint.put("it", "Hai ricevuto %d ");
        receivePoint.put("de", "Du hast %d erhalten");
        receivePoint.put("ja", "%d \u30dc\u30fc\u30ca\u30b9");
        receivePoint.put("ko", "%d\uac1c \ubcf4\uc0c1");
        receivePoint.put("zh_TC", "\u4f60\u7372\u5f97\u4e86 %d \u5bf5\u7269\u5e63");
        receivePoint.put("zh_SC", "\u4f60\u83b7\u5f97\u4e86%d \u5ba0\u7269\u5e01");
        receivePoint.put("pt", "Recebeste %d ");
        
		HDSuggestion.put("en", "High definition graphics is available for your device. " +
				"You can adjust the settings from the title page menu. " +
				"Should you find performance issues while running the game in HD, " +
				"you can always revert back to standard definition graphics.");
		HDSuggestion.put("fr", "Graphiques Haute d\u00e9finition disponibles sur votre appareil. " +
				"Vous pouvez ajuster les param\u00e8tres \u00e0 partir du Menu.  " +
				"Si vous n'\u00eates pas satisfait(e) de la performance du jeu en HD, " +
				"vous pouvez revenir \u00e0 la version standard.");
		HDSuggestion.put("es", "Gr\u00e1ficos de alta definici\u00f3n est\u00e1n disponibles para tu dispositivo. " +
				"Tu puedes ajustar la configuraci\u00f3n desde el t\u00edtulo del men\u00fa de la p\u00e1gina." +
				" Tu podr\u00e1s encontrar dificultades en el desempe\u00f1o mientras corres el juego en " +
				"Alta Definici\u00f3n, siempre puedes revertir la configuraci\u00f3n a gr\u00e1ficos de definici\u00f3n " +
				"regular.");
		HDSuggestion.put("it", "La grafica ad alta definizione \u00e8 disponibile per il tuo dispositivo. " +
				"Puoi settare le impostazioni dal menu nella pagina dei titoli. " +
				"Qualora riscontrassi dei problemi di performance puoi  ritornare alla " +
				"risoluzione standard in qualunque momento.");
		HDSuggestion.put("de", "High Definition ist auf deinem Ger\u00e4t m\u00f6glich. " +
				"Du kannst die Einstellungen im Hauptmen\u00fc vornehmen");
		HDSuggestion.put("ja", "\u300c\u30d7\u30ea\u30c6\u30a3\u30da\u30c3\u30c8\u30b5\u30ed\u30f3\u300d\u306f\u30cf\u30a4\u30d3\u30b8\u30e7\u30f3\u753b\u8cea\u306b\u5bfe\u5fdc\u3057\u3066\u3044\u307e\u3059\u3002" +
				"\u30e1\u30a4\u30f3\u753b\u9762\u3067\u753b\u8cea\u306e\u8a2d\u5b9a\u3092\u5909\u66f4\u3059\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u3059\u3002" +
				"\u3082\u3057\u30b9\u30e0\u30fc\u30ba\u306b\u8868\u793a\u3067\u304d\u306a\u3044\u5834\u5408\u3001\u6a19\u6e96\u753b\u8cea\u306b\u623b\u3057\u3066\u304f\u3060\u3055\u3044\u3002");
		HDSuggestion.put("ko", "\uc720\uc800\ub2d8\uc758 \uae30\uae30\uc5d0\uc120 \uace0\ud574\uc0c1\ub3c4 \uadf8\ub798\ud53d\uc774 \uac00\ub2a5\ud569\ub2c8\ub2e4. " +
				"\ud0c0\uc774\ud2c0 \ud398\uc774\uc9c0 \uba54\ub274\uc5d0\uc11c \uc124\uc815\uc744 \uc870\uc815\ud558\uc2dc\uba74 \ub429\ub2c8\ub2e4. " +
				"HD\ub85c \uac8c\uc784\uc744 \uc990\uae30\uc2dc\ub294 \ub3c4\uc911 \uc2e4\ud589\uc5d0 \ubb38\uc81c\uac00 \uc0dd\uae30\uba74 \uc5b8\uc81c\ub4e0 \uc77c\ubc18 \ud654\uc9c8 \uadf8\ub798\ud53d\uc73c\ub85c \uc804\ud658\ud558\uc2e4 \uc218 \uc788\uc2b5\ub2c8\ub2e4.");
		HDSuggestion.put("zh_TC", "\u9ad8\u6e05\u5716\u50cf\u5df2\u9069\u7528\u60a8\u7684\u8a2d\u5099\uff0c\u8acb\u901a\u904e\u6a19\u984c\u9801\u83dc\u55ae\u8abf\u6574\u8a2d\u7f6e\u3002" +
        		"\u82e5\u5728\u4f7f\u7528HD\u7248\u904a\u6232\u6642\u767c\u73fe\u6027\u80fd\u65b9\u9762\u7684\u554f\u984c\uff0c\u60a8\u96a8\u6642\u53ef\u6062\u5fa9\u5230\u6a19\u6e96\u6e05\u6670\u5ea6\u7684\u756b\u9762\u3002");
		HDSuggestion.put("zh_SC", "\u9ad8\u6e05\u56fe\u50cf\u5df2\u9002\u7528\u60a8\u7684\u8bbe\u5907\uff0c\u8bf7\u901a\u8fc7\u6807\u9898\u9875\u83dc\u5355\u8c03\u6574\u8bbe\u7f6e\u3002" +
        		"\u82e5\u5728\u4f7f\u7528HD\u7248\u6e38\u620f\u65f6\u53d1\u73b0\u6027\u80fd\u65b9\u9762\u7684\u95ee\u9898\uff0c\u60a8\u968f\u65f6\u53ef\u6062\u590d\u5230\u6807\u51c6\u6e05\u6670\u5ea6\u7684\u753b\u9762\u3002");
		HDSuggestion.put("pt", "Gr\u00e1ficos de alta defini\u00e7\u00e3o est\u00e3o dispon\u00edveis para o teu dispositivo." +
				" Podes ajustar as defini\u00e7\u00f5es no menu inicial." +
				" Caso tenhas problemas de desempenho enquanto jogas em HD, podes sempre voltar aos gr\u00e1ficos normais.");

		getPetPoint.put("en", "Buy Pet Points");
        getPetPoint.put("fr", "Achat Points Pet");
        getPetPoint.put("es", "Compra Puntos Pet");
        getPetPoint.put("it", "Acquista Punti Pet");
        getPetPoint.put("de", "Pet Points kaufen");
        getPetPoint.put("ja", "\u30da\u30c3\u30c8\u30dd\u30a4\u30f3\u30c8\u3092\u8cfc\u5165\u3059\u308b");
        getPetPoint.put("ko", "\ud3ab \ud3ec\uc778\ud2b8 \uad6c\ub9e4");
        getPetPoint.put("zh_TC", "\u8cfc\u8cb7\u5bf5\u7269\u5e63");
        getPetPoint.put("zh_SC", "\u8d2d\u4e70\u5ba0\u7269\u5e01");
        getPetPoint.put("pt", "Comprar Pontos Pet");
        
		getMoney.put("en", "Get More Money");
        getMoney.put("fr", "Obtenir plus d'argent");
        getMoney.put("es", "Gana m\u00e1s dinero");
        getMoney.put("it", "Ottieni Pi\u00f9 Denaro");
        getMoney.put("de", "Mehr Geld holen");
        getMoney.put("ja", "\u304a\u91d1\u3092\u3082\u3063\u3068\u30b2\u30c3\u30c8\u3059\u308b");
        getMoney.put("ko", "\ub354 \ub9ce\uc740 \ub3c8 \ubc1b\uae30");
        getMoney.put("zh_TC", "\u7372\u5f97\u66f4\u591a\u91d1\u9322");
        getMoney.put("zh_SC", "\u83b7\u5f97\u66f4\u591a\u91d1\u94b1");
        getMoney.put("pt", "Recebe Mais Dinheiro");

		buy.put("en", "Buy");
        buy.put("fr", "Achat");
        buy.put("es", "Compra");
        buy.put("it", "Acquista");
        buy.put("de", "Kaufen");
        buy.put("ja", "\u8cfc\u5165");
        buy.put("ko", "\uad6c\ub9e4");
        buy.put("zh_TC", "\u8cfc\u8cb7");
        buy.put("zh_SC", "\u8d2d\u4e70");
        buy.put("pt", "Comprar");
	}

	/**
	 * Builds the instance on first call; the second null check inside the lock keeps a thread that
	 * waited on the lock from building another instance.
	 */
	public static Localization getInstance() {
		if (localization == null) {
			synchronized (Localization.class) {
				if (localization == null) {
					localization = new Localization();
				}
			}
		}

		return localization;
	}

	public Locale getCurrentLocale() {
		return locale;
	}

	/**
	 * Returns the key used by every text getter and by getLocalizedImagePath. Adding a language
	 * therefore means adding its code to availableLanguage and an entry to every table; a listed
	 * code with no table entries gets the en texts.
	 */
	public String getLanguage() {
		String language;
		// Substring test against availableLanguage: for a locale of fr_CA the code "fr" is found
		// and returned as "fr"; for sv_SE, "sv" is not found and the result is "en".
		if (availableLanguage.contains(locale.getLanguage().toLowerCase())) {
			// Chinese is the one language whose key depends on the country: zh_TW and zh_HK give
			// zh_TC, while zh_CN, or zh with no country, gives zh_SC.
			if (locale.getLanguage().equalsIgnoreCase("zh")) {
				if (locale.getCountry().equalsIgnoreCase("HK")
						|| locale.getCountry().equalsIgnoreCase("TW")) {
					language = "zh_TC";
				} else {
					language = "zh_SC";
				}
			}
			else
			{
				// Lowercased so the result matches the lowercase table keys.
				language = locale.getLanguage().toLowerCase();
			}
		}
		else
		{
			// Unlisted languages use the en tables and en image names.
			language = "en";
		}

		return language;
	}

	/**
	 * Returns the country of the locale captured at construction, such as "JP" for ja_JP; the
	 * value is not checked against availableCountry.
	 */
	public String getRegion() {
		return locale.getCountry();
	}

	/**
	 * Every text getter has this shape: look up the current language key and return the "en" entry
	 * if that lookup is null. getLanguage runs twice per call, and both calls read the same stored
	 * locale.
	 */
	public String getStartNewGameText() {
		if (startNewGameConfirm.get(getLanguage()) == null) {
			return (String) startNewGameConfirm.get("en");
		}
		return (String) startNewGameConfirm.get(getLanguage());
	}

	public String getAreYouSureText() {
		if (areYouSureConfirm.get(getLanguage()) == null) {
			return (String) areYouSureConfirm.get("en");
		}
		return (String) areYouSureConfirm.get(getLanguage());
	}

	/**
	 * Returns a format pattern, not final text; see the receivePoint entries.
	 */
	public String getReceivePointText() {
		if (receivePoint.get(getLanguage()) == null) {
			return (String) receivePoint.get("en");
		}
		return (String) receivePoint.get(getLanguage());
	}

	public String getNextLevelRequirementText() {
		if (nextLevelRequirement.get(getLanguage()) == null) {
			return (String) nextLevelRequirement.get("en");
		}
		return (String) nextLevelRequirement.get(getLanguage());
	}

	public String getTodayProcessText() {
		if (todayProcess.get(getLanguage()) == null) {
			return (String) todayProcess.get("en");
		}
		return (String) todayProcess.get(getLanguage());
	}

	public String getHDSuggestionText() {
		if (HDSuggestion.get(getLanguage()) == null) {
			return (String) HDSuggestion.get("en");
		}
		return (String) HDSuggestion.get(getLanguage());
	}
	
	public String getPetPointText() {
		if (getPetPoint.get(getLanguage()) == null) {
			return (String) getPetPoint.get("en");
		}
		return (String) getPetPoint.get(getLanguage());
	}

	public String getMoneyText() {
		if (getMoney.get(getLanguage()) == null) {
			return (String) getMoney.get("en");
		}
		return (String) getMoney.get(getLanguage());
	}
	
	public String getBuyText() {
		if (buy.get(getLanguage()) == null) {
			return (String) buy.get("en");
		}
		return (String) buy.get(getLanguage());
	}
	
	/**
	 * Appends an underscore, the language key and ".png". For example, "title" gives
	 * "title_zh_TC.png" under a zh_TW locale and "title_en.png" under sv_SE. The name is built
	 * without checking that such a file exists.
	 */
	public String getLocalizedImagePath(String path)
	{
		return path + "_" + getLanguage() + ".png";
	}
}
