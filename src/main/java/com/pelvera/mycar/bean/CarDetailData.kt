/*
 * Holds car detail data as immutable values: a status code and message wrap a CarDetail, which
 * carries top-level identity and sale fields plus four nested groups (Basic, Body, Engine,
 * Gearbox). Every property is a non-null val with no default, so each must be supplied when an
 * instance is built, and the generated equals, hashCode and copy cover all of them.
 */
package com.pelvera.mycar.bean

/**
 * status is the only numeric field, and result is non-nullable, so an instance cannot exist
 * without a CarDetail.
 */
data class CarDetailData(
    val status: Int,
    val msg: String,
    val result: CarDetail
) {
    /**
     * Every spec value here, including price and counts, is typed String, so callers needing
     * arithmetic or comparisons must parse it and handle text that is not a number.
     */
    data class CarDetail(
        val id: String,
        val name: String,
        val initial: String,
        val parentid: String,
        val logo: String,
        val price: String,
        val yeartype: String,
        val productionstate: String,
        val salestate: String,
        val sizetype: String,
        val depth: String,
        val basic: Basic,
        val body: Body,
        val engine: Engine,
        val gearbox: Gearbox
    ) {
        /**
         * price also exists on CarDetail and gearbox also exists in Gearbox; these are separate
         * fields and nothing in the types keeps their values in step.
         */
        data class Basic(
            val price: String,
            val saleprice: String,
            val warrantypolicy: String,
            val vechiletax: String,
            val displacement: String,
            val gearbox: String,
            val comfuelconsumption: String,
            val userfuelconsumption: String,
            val officialaccelerationtime100: String,
            val testaccelerationtime100: String,
            val maxspeed: String,
            val seatnum: String
        )

        /**
         * Equality on Body compares all 21 of its fields, so two bodies differing in any one value
         * are not equal.
         */
        data class Body(
            val color: String,
            val len: String,
            val width: String,
            val height: String,
            val wheelbase: String,
            val fronttrack: String,
            val reartrack: String,
            val weight: String,
            val fullweight: String,
            val mingroundclearance: String,
            val approachangle: String,
            val departureangle: String,
            val luggagevolume: String,
            val luggagemode: String,
            val luggageopenmode: String,
            val inductionluggage: String,
            val doornum: String,
            val tooftype: String,
            val hoodtype: String,
            val roofluggagerack: String,
            val sportpackage: String
        )

        /**
         * displacement also appears in Basic, and displacementml is a further String here; no
         * conversion links them.
         */
        data class Engine(
            val position: String,
            val model: String,
            val displacement: String,
            val displacementml: String,
            val intakeform: String,
            val cylinderarrangetype: String,
            val cylindernum: String,
            val valvetrain: String,
            val valvestructure: String,
            val compressionratio: String,
            val bore: String,
            val stroke: String,
            val maxhorsepower: String,
            val maxpower: String,
            val maxpowerspeed: String,
            val maxtorque: String,
            val maxtorquespeed: String,
            val fueltype: String,
            val fuelgrade: String,
            val fuelmethod: String,
            val fueltankcapacity: String,
            val cylinderheadmaterial: String,
            val cylinderbodymaterial: String,
            val environmentalstandards: String,
            val startstopsystem: String
        )

        /**
         * Because gearbox here shares its name with Basic.gearbox, code reading a gearbox value
         * must choose which group it means.
         */
        data class Gearbox(
            val gearbox: String,
            val shiftpaddles: String
        )
    }
}
