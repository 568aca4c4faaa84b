/*
 * Carousel entry with a url and caption; its type is the one given, or when left unkown is derived
 * from the url by UrlFileExtensionDetector on each read.
 */
package models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import lib.carousel.UrlFileExtensionDetector

@Parcelize
class CarouselItem @JvmOverloads constructor(
	@JvmField public var url: String,
	@JvmField public var caption: String?,
	private var _type: CarouselItemType = CarouselItemType.unkown
):	Parcelable {

	public val type: CarouselItemType
		get(){
			if (_type == CarouselItemType.unkown){
				return UrlFileExtensionDetector.determineFileType(url)
			} else {
				return _type
			}
		}

	enum class CarouselItemType {
		image,
		audio,
		video,
		unkown
	}

}
