package com.example.helpline.model

// The districts of Khyber Pakhtunkhwa, and the values the screens hand on to each other
object districtModel {
    /**
     * Order matters: districtSpecific is built index by index from this array.
     */
    val districtName = arrayOf(
        "Abbottabad", "Bajaur", "Bannu", "Battagram", "Buner", "Charsadda", "Chitral", "D.I.Khan", "Hangu",
        "Haripur", "Karak", "Khyber", "Kohat", "Kohistan", "Kurram", "Lakki Marwat", "Lower Dir", "Malakand",
        "Mansehra", "Mardan", "Mohmand", "North Waziristan", "Nowshera", "Orakzai", "Peshawar", "Shangla",
        "South Waziristan", "Swabi", "Swat", "Tank", "Torghar", "Upper Dir"
    )

    // The police office of each district, in the same order as districtName
    val districtSpecific = Array(districtName.size) { "District Police ${districtName[it]}" }

    // The districts a citizen registers in
    val districtType = districtName

    /**
     * Set at login and read by the code screen, which posts it as phone_no.
     */
    var phoneNo = ""
    var checkLogin = ""
}
