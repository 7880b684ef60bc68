package com.branotra.koton.ui.basket;

/**
 * Selects which card form the credit card page shows.
 */
enum PaymentFormType {

    MASTERPASS_SAVED_CARD,    //Kullanicinin kayitli kartlarinin listelendigi kart secim formu
    MASTERPASS_NEW_CARD,  //Kullanicinin kart entegrasyonu icin girdigi form
    STANDAR_CARD_FORM   //3Dsecure oncesi kart bilgisini aldigimiz standar form
}
