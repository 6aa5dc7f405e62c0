package tr.gov.norverix.bilgem.uekae.ekds.wia;

/**
 * Bu Arayüz “WIA.initComService” operasyonuna parametre olarak verildiğinde, WIA portundan cep telefonuna kesme formatında bir mesaj geldiği durumlar için, callback metotlarının
 * üretilmesini sağlamaktadır. Üretilen yanıtlar ışığında cep telefonu ilgili uygulama adımını kapsayan programlama kodlarını uygulayabilir.
 * Dikkat edilmesi gereken kısımlardan birisi, tüm yanıt türlerine ait callback metotlarının uygulanması gerekmektedir. 
 *
 * Not: Kesme Modu özelliği sadece gerçekten ihtiyaç duyulan uygulamalar için kullanılmalıdır. Çünkü iletişim geçirilen ara bellek gereksiz yere dolu tutulur ve işlemci sürekli olarak kesme için
 * aktif halde kalacaktır.
 */
public interface IKecInterrupt {
    /**
     * Bu metot, JPOS Cihazı üzerinde herhangi bir bir işlem yapılarak cep telefonuna kesme yani interrupt mesajı geldiği zaman callback metodu olarak üretilecektir. Eğer gelen mesaj diğer üç metot tip
     * ve formatlarına uymuyorsa, bu metot sonuç dönecektir. Örneğin, sonucun uygulama içine döndürülen firmware versiyonu olması bekleniyorken, JPOS Cihazı üzerinde yapılan işlem sonucunda cep telefonuna
     * gelen mesajın bu beklentiye uymaması gibi bir durumda bu callback metodu uygulamaya sonucu döndürecektir.
     * @param interruptParam cep telefonuna gelen kesme sonucu; tipi byte dizisidir. Cep telefonunda dönüsüm işlemleri yapıldıktan sonra kullanılmalıdır.
     */
    void callbackAll(byte[] interruptParam);

    /**
     * Bu metot, JPOS Cihazı üzerinde herhangi bir bir işlem yapılarak cep telefonuna kesme yani interrupt mesajı geldiği zaman callback metodu olarak üretilecektir. Fakat bu kesme durumu GoldKey
     * kartının cihaza takılma durumuna bağlı bir durumdur. Yani kullanıcı cihaza kart takıyorsa ve bu bilgi interrupt mesajıyla iletiliyorsa bu metot üretilecektir. Bu metot ile dönen parametrenin içeriği
     * kartın cihaza takıldığının bilgisini taşır.
     * @param interruptParam callback parametresi in tipi byte dizisidir. Cep telefonunda dönüsüm işlemleri yapıldıktan sonra kullanılmalıdır.
     */
    void callbackCard(byte[] interruptParam);

    /**
     * Bu metot, JPOS Cihazı üzerinde herhangi bir bir işlem yapılarak cep telefonuna kesme yani interrupt mesajı geldiği zaman callback metodu olarak üretilecektir. Fakat bu kesme durumu GoldKey
     * cihazı üzerindeki bir tuşa basıldığı zaman oluşmaktadır. Bu metot ile dönen parametrenin içeriği cihaz üzerindeki tuşlardan hangisinin basıldığı bilgisini taşır.
     * @param interruptParam callback parametresi tipi byte dizisidir. Cep telefonunda dönüsüm işlemleri yapıldıktan sonra kullanılmalıdır.
     */
    void callbackKeyPad(byte[] interruptParam);

    /**
     * Bu metot, JPOS Cihazı üzerinde herhangi bir bir işlem yapılarak cep telefonuna kesme yani interrupt mesajı geldiği zaman callback metodu olarak üretilecektir. Fakat bu kesme durumu GoldKey
     * cihazı üzerinde yapılan bir işlem neticesinde cihazın bir alt seviye işlemci üzerinden mesaj göndermesi gibi bir durumda kullanılmaktadır. Örneğin, Cihaz Temizleme modu aktif olduğundan alt
     * seviye işlemci tarafından gelen bir mesajı üst seviye kendi mesajları ile karıştırmaması için bu fonksiyon kullanılır.
     * @param interruptParam callback parametresi in tipi byte dizisidir. Cep telefonunda dönüsüm işlemleri yapıldıktan sonra kullanılmalıdır.
     */
    void callbackInterface(byte[] interruptParam);    }
