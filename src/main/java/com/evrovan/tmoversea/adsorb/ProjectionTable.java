/*
 * Holds the coefficient sets that GeoConverter.convert applies, one per latitude band, plus the
 * band bounds that select them. Each table maps an absolute coordinate pair: x = offset + scale ×
 * |longitude|, and y is a degree-six polynomial in |latitude| / divisor. zones and metersBands
 * serve the inverse direction, while highZones and latitudeBands serve the forward one. The
 * constructor is private, so only these static instances exist.
 */
package com.evrovan.tmoversea.adsorb;

public class ProjectionTable {
	/**
	 * Added to the scaled longitude to give x.
	 */
	double offset;
	double scale;
	/**
	 * coefficient0 through coefficient6 multiply t to the powers 0 through 6, where t is the
	 * absolute latitude divided by divisor.
	 */
	double coefficient0;
	double coefficient1;
	double coefficient2;
	double coefficient3;
	double coefficient4;
	double coefficient5;
	double coefficient6;
	double divisor;
	
	/**
	 * Bounds in degrees, descending to 0. The first bound the absolute latitude exceeds gives the
	 * index into highZones. The trailing -1 stops GeoConverter's loop, so only indices 0 to 5 are
	 * read.
	 */
	public static final double[] latitudeBands = {75.0, 60.0, 45.0, 30.0, 15.0, 0.0, -1};
	/**
	 * The same scheme for the inverse conversion: the first bound the absolute projected y exceeds
	 * gives the index into zones.
	 */
	public static final double[] metersBands = {12890594.86, 8362377.87, 5591021, 3481989.83, 1678043.12, 0, -1};
	
	public static final ProjectionTable zone0 = new ProjectionTable(2.890871144776878E-009, 8.983055095805407E-006,
			-3.068298E-008, 7.47137025468032, -3.53937994E-006, -0.02145144861037,
			-1.234426596E-005, 1.0322952773E-004, -3.23890364E-006, 826088.5);
	
	public static final ProjectionTable zone1 = new ProjectionTable(3.09191371068437E-009, 8.983055096812155E-006,
			6.995724062E-005, 23.10934304144901, -0.00023663490511, -0.6321817810242,
			-0.00663494467273, 0.03430082397953, -0.00466043876332, 2555164.4);
	
	public static final ProjectionTable zone2 = new ProjectionTable(-1.981981304930552E-008, 8.983055099779535E-006,
			0.03278182852591, 40.31678527705744, 0.65659298677277, -4.44255534477492, 0.85341911805263,
			0.12923347998204, -0.04625736007561, 4482777.06);
	
	public static final ProjectionTable zone3 = new ProjectionTable(-3.030883460898826E-008, 8.98305509983578E-006,
			0.30071316287616, 59.74293618442277, 7.357984074871, -25.38371002664745, 13.45380521110908,
			-3.29883767235584, 0.32710905363475, 6856817.37);
	
	public static final ProjectionTable zone4 = new ProjectionTable(-7.435856389565537E-009, 8.983055097726239E-006,
			-0.78625201886289, 96.32687599759846, -1.85204757529826, -59.36935905485877, 47.40033549296737,
			-16.50741931063887, 2.28786674699375, 10260144.86);
	
	public static final ProjectionTable zone5 = new ProjectionTable(1.410526172116255E-008, 8.98305509648872E-006,
			-1.9939833816331, 200.9824383106796, -187.2403703815547, 91.6087516669843, -23.38765649603339,
			2.57121317296198, -0.03801003308653, 17337981.2);
	
	/**
	 * Ordered from the highest band down, so that index i lines up with metersBands[i]; zone5
	 * serves the top band.
	 */
	public static final ProjectionTable[] zones = {zone5, zone4, zone3, zone2, zone1, zone0};
	
	public static final ProjectionTable highZone0 = new ProjectionTable(-0.0003218135878613132, 111320.7020701615,
			0.00369383431289, 823725.6402795718, 0.46104986909093, 2351.343141331292, 1.58060784298199, 8.77738589078284,
			0.37238884252424, 7.45);
	
	public static final ProjectionTable highZone1 = new ProjectionTable(-0.0003441963504368392, 111320.7020576856,
			278.2353980772752, 2485758.690035394, 6070.750963243378, 54821.18345352118, 9540.606633304236,
			-2710.55326746645, 1405.483844121726, 22.5);
	
	public static final ProjectionTable highZone2 = new ProjectionTable(0.00220636496208, 111320.7020209128,
			51751.86112841131, 3796837.749470245, 992013.7397791013, -1221952.21711287, 1340652.697009075,
			-620943.6990984312, 144416.9293806241, 37.5);
	
	public static final ProjectionTable highZone3 = new ProjectionTable(0.00337398766765, 111320.7020202162,
			4481351.045890365, -23393751.19931662, 79682215.47186455, -115964993.2797253, 97236711.15602145,
			-43661946.33752821, 8477230.501135234, 52.5);
	
	public static final ProjectionTable highZone4 = new ProjectionTable(0.0008277824516172526, 111320.7020463578,
			647795574.6671607, -4082003173.641316, 10774905663.51142, -15171875531.51559, 12053065338.62167,
			-5124939663.577472, 913311935.9512032, 67.5);
	
	public static final ProjectionTable highZone5 = new ProjectionTable(-0.0015702102444, 111320.7020616939,
			1.704480524535203E15, -1.033898737604234E16, 2.611266785660388E16, -3.51496691766537E16, 2.659570071840392E16,
			-1.072501245418824E16, 1.800819912950474E15, 82.5);
	
	/**
	 * The same ordering against latitudeBands: highZone5 serves latitudes above 75, and highZone0
	 * serves those above 0 up to 15.
	 */
	public static final ProjectionTable[] highZones = {highZone5, highZone4, highZone3, highZone2, highZone1, highZone0};
	
	/**
	 * Arguments follow the field order; every table is built from literals in this class.
	 */
	private ProjectionTable(double offset, double scale, double coefficient0, double coefficient1, double coefficient2,
			double coefficient3, double coefficient4, double coefficient5, double coefficient6, double divisor) {
		this.offset = offset;
		this.scale = scale;
		this.coefficient0 = coefficient0;
		this.coefficient1 = coefficient1;
		this.coefficient2 = coefficient2;
		this.coefficient3 = coefficient3;
		this.coefficient4 = coefficient4;
		this.coefficient5 = coefficient5;
		this.coefficient6 = coefficient6;
		this.divisor = divisor;
	}
}
