/*
 * Every item in the game: category entries (DISH, MEAT, TOPPING, SAKE, BEER, TEA), their numbered
 * variants, and CLIENT and RECYCLE. The food and drinks lists classify only the variants, and
 * Order.addIngridient relies on them to decide where an item goes. The string constants give each
 * variant a two-letter code.
 */
package sushi.ndroidz.com.objects;

import java.util.ArrayList;

public enum OrderIngredients {
	
	CLIENT,
	DISH, 
	ZUSHI_G1, NORI_G2, ICURA_G3, WASABI_G4, EBI_G5,
	MEAT, KAPPA_M1, SAKE_M2, MAGURO_M3, SURIMI_M4,
	TOPPING, ANAGO_T1, UNAGI_T2, TAKO_T3, NOODLES_T4,
	SAKE, SAKE_S1, SAKE_S2,
	BEER, BEER_B1, BEER_B2,
	TEA, TEA_D1, TEA_D2,
	RECYCLE;
	
	public static final String SCLIENT = "CL";
	public static final String SZUSHI_G1 = "G1";
	public static final String SNORI_G2 = "G2";
	public static final String SICURA_G3 = "G3";
	public static final String SWASABI_G4 = "G4";
	public static final String SEBI_G5 = "G5";
	public static final String SKAPPA_M1 = "M1";
	public static final String SSAKE_M2 = "M2";
	public static final String SMAGURO_M3 = "M3";
	public static final String SSURIMI_M4 = "M4";
	public static final String SANAGO_T1 = "T1";
	public static final String SUNAGI_T2 = "T2";
	public static final String STAKO_T3 = "T3";
	public static final String SNOODLES_T4 = "T4";
	public static final String SSAKE_S1 = "S1";
	public static final String SSAKE_S2 = "S2";
	public static final String SBEER_B1 = "B1";
	public static final String SBEER_B2 = "B2";
	public static final String STEA_D1 = "D1";
	public static final String STEA_D2 = "D2";

	/**
	 * Compares by ordinal, so it matches == except that null gives false.
	 */
	public boolean eq(OrderIngredients with) {
		return with == null ? false : this.compareTo(with)==0;
	}
	
	/**
	 * Built with double-brace initialisation, which creates an anonymous subclass; hence the
	 * serialVersionUID.
	 */
	public static final ArrayList<OrderIngredients> food = new ArrayList<OrderIngredients>(){
		private static final long serialVersionUID = 9147283378683837527L;
		{
		add(ZUSHI_G1); add(NORI_G2); add(ICURA_G3); add(WASABI_G4); add(EBI_G5);
		add(KAPPA_M1);add(SAKE_M2);add(MAGURO_M3);add(SURIMI_M4);
		add(ANAGO_T1);add(UNAGI_T2);add(TAKO_T3);add(NOODLES_T4);
	}};
	
	public static final ArrayList<OrderIngredients> drinks = new ArrayList<OrderIngredients>(){
		private static final long serialVersionUID = 760332519904810712L;
		{
		add(BEER_B1);add(BEER_B2);
		add(TEA_D1);add(TEA_D2);
		add(SAKE_S1);add(SAKE_S2);
	}};
	
}
